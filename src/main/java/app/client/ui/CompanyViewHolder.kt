/*
 * Holds the views of one company row and wires up its gestures. A tap opens ClientInfoActivity
 * with the row's companycode and goods6Code. A long press passes the position and item to
 * itemClickListener. CommonUtils gets this holder and dataList for both handlers and calls them
 * with a position and an item.
 */
package app.client.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.text.CommonUtils
import c.m.d.y7.PushHelper
import com.fennovia.android.R
import com.fennovia.android.bean.VipGoods6AllClientBean
import com.fennovia.android.ui.company_vip.ClientInfoActivity
import com.facebook.drawee.view.SimpleDraweeView
import dream.base.widget.flow_layout.FlowLayout

class CompanyViewHolder(
        view: View,
        private val goods6Code: String,
        private val dataList: List<VipGoods6AllClientBean.Data>
) : RecyclerView.ViewHolder(view) {

    /**
     * These views are exposed for the adapter to fill. The holder itself only sets the flow layout
     * spacing and the two gesture handlers.
     */
    val companyIcon: SimpleDraweeView = view.findViewById(R.id.company_icon)
    val companyName1: TextView = view.findViewById(R.id.company_name1)
    val companyName2: TextView = view.findViewById(R.id.company_name2)

    val flowLayout: FlowLayout = view.findViewById(R.id.flow_layout)

    val iconCountry: SimpleDraweeView = view.findViewById(R.id.icon_country)
    val countryName: TextView = view.findViewById(R.id.country_name)

    val companyType1: TextView = view.findViewById(R.id.company_type1)
    val companyType1Layout: View = view.findViewById(R.id.company_type1_layout)
    val companyType2: TextView = view.findViewById(R.id.company_type2)
    val companyType2Layout: View = view.findViewById(R.id.company_type2_layout)

    val msgUnread: ImageView = view.findViewById(R.id.msg_unread)
    val focusTrackingLayout: View = view.findViewById(R.id.focus_tracking_layout)
    // 停止跟进追踪
    val stopTrackingLayout: View = view.findViewById(R.id.stop_tracking_layout)

    val companyRemark: TextView = view.findViewById(R.id.company_remark)

    val timeLayout: View = view.findViewById(R.id.time_layout)
    val timeView: TextView = view.findViewById(R.id.time_view)

    /**
     * Read when the long press happens, so it may be set after construction. While it is null,
     * long presses do nothing.
     */
    var itemClickListener: ((Int, VipGoods6AllClientBean.Data) -> Unit)? = null

    init {
        flowLayout.verticalInterval = 2
        flowLayout.horizontalInterval = 4
        CommonUtils.setClick(this,
                view,
                dataList,
                click@{ _, data ->

                    val companycode = data.companycode ?: return@click

                    // Reached only when the item has a companycode; taps on items without one are
                    // ignored.
                    val ctx = itemView.context
                    PushHelper.startActivityWithParams(ctx, ClientInfoActivity::class.java,
                            companycode, goods6Code)
                })

        // Unlike the tap handler, the long press does not require a companycode.
        CommonUtils.setLongClick(
                this, view, dataList,
                { p, data ->

                    itemClickListener?.invoke(p, data)
                })
    }
}
