/*
 * Lets the user pick a follow reason type from a flow of text chips, optionally type a reason, and
 * send a follow request. Two pieces of state tie the screen together: the chip click handler
 * copies the chosen entry's serviceid into serviceId, and the send button refuses to submit while
 * serviceId is blank. The type list is requested at the end of onCreate and handed to
 * FollowTypeCallback along with this activity.
 */
package com.fennovia.android.ui.goods6.follow_goods6

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.api.ApiConfig
import app.base.BaseActivity
import app.ui.dialog.ProgressDialogHelper
import app.chat.text.CommonUtils
import com.fennovia.android.R
import com.fennovia.android.bean.DemandTypeBean
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import dream.base.widget.flow_layout.TxtFlowView
import app.demand.follow.FollowFinishCallback
import app.demand.follow.FollowTypeCallback
import java.util.ArrayList

class FollowGoods6EnActivity : BaseActivity() {

    lateinit var sendView: TextView
    lateinit var followCaseView: TxtFlowView
    lateinit var inputReasonView: TextView
    lateinit var waitDlgHelper: ProgressDialogHelper
    /**
     * Stays empty until a chip is clicked, and the send handler checks it with isBlank before
     * making any request.
     */
    var serviceId = ""

    /**
     * Nothing in this class fills this list. The chip click handler indexes it by the chip
     * position, so its order and size must match the children of followCaseView.
     */
    val dataList = ArrayList<DemandTypeBean.Data>()

    override fun useLightStatusBar(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_follow_goods6_en)

        val topWhiteAreaLayout = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        topWhiteAreaLayout.setActivityBack(this)

        topWhiteAreaLayout.setTitle(R.string.follow_goods6_reason)
        sendView = topWhiteAreaLayout.rightTxtView
        sendView.setText(R.string.sure)
        // Dimmed until a follow reason type is picked
        sendView.setTextColor(0x66333333)
        sendView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Without a chosen type, the user only gets a hint toast and no request or
                // spinner.
                if (CommonUtils.isBlank(serviceId)) {
                    CommonUtils.showToast(R.string.select_demand_hint)
                } else {
                    // Trimmed, and may be empty: the reason text is optional and the request still
                    // goes out.
                    val input = inputReasonView.text.toString().trim()
                    // The spinner is shown before the call is queued, and FollowFinishCallback
                    // receives this activity.
                    waitDlgHelper.showSpinnerDialog(R.string.requesting, true, false)
                    enqueueCall(
                        ApiConfig.tradeApi.followQuote(stringParam, serviceId, input),
                        FollowFinishCallback(this@FollowGoods6EnActivity)
                    )
                }
            }
        })

        followCaseView = findViewById(R.id.follow_goods_case)
        followCaseView.setItemColorStateList(resources.getColorStateList(R.color.xml_666_fff_txt))
        followCaseView.setItemTxtSize(12f)
        followCaseView.setItemBackground(R.drawable.xml_gray_blue_bg)
        followCaseView.setHorizontalInterval(10)
        followCaseView.setVerticalInterval(10)
        followCaseView.setItemPadding(10f, 8f, 10f, 9f)
        followCaseView.setListener(object : TxtFlowView.ItemClickListener {
            override fun onItemClick(itemView: TextView?, position: Int, text: String?) {
                // Throws if dataList has fewer entries than the view has chips.
                val data = dataList[position]
                serviceId = data.serviceid

                // Only the clicked item stays selected
                for (tag in followCaseView.childCount - 1 downTo 0) {
                    val button = followCaseView.getChildAt(tag)
                    button.isSelected = tag == position
                }

                // Replaces the dimmed colour set in onCreate, so the send text looks active once a
                // type is chosen.
                sendView.setTextColor(-0xff7b01)
            }
        })

        inputReasonView = findViewById(R.id.input_reason)
        // Gives the reason field focus as soon as the screen opens.
        inputReasonView.requestFocus()

        waitDlgHelper = ProgressDialogHelper(this)

        applyTopPadding(null, topWhiteAreaLayout, topWhiteAreaLayout)

        // Queued only after every view and waitDlgHelper exist, since FollowTypeCallback is handed
        // the whole activity.
        enqueueCall(ApiConfig.tradeApi.serviceList, FollowTypeCallback(this))
    }

}
