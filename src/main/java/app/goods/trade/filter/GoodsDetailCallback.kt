/*
 * Builds the goods specification chooser from a network result. An empty result hides the flow
 * view and shows an empty notice. Otherwise the view is styled, given a click listener and filled
 * with an all-specifications entry followed by each code formatted for display. When not every
 * entry fits, only the fitting prefix is shown, and an expand control is wired to a listener that
 * swaps between that prefix and the full list. The filterLayout is public so those listeners can
 * reach it.
 */
package app.goods.trade.filter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.api.callback.ResultCallback
import app.chat.text.DimenUtils
import app.industry.select.GoodsCode
import com.fennovia.android.R
import com.fennovia.android.bean.DetailGoodsBean
import com.fennovia.android.ui.goods6.country_trader.TraderFilterLayout
import dream.base.http.base2.HttpResult
import dream.base.ui.DreamApp
import kotlin.jvm.internal.Ref
import retrofit2.Call
import retrofit2.Response

class GoodsDetailCallback(val filterLayout: TraderFilterLayout) : ResultCallback<DetailGoodsBean>() {
    override fun onSuccess(call: Call<DetailGoodsBean>?, response: Response<DetailGoodsBean>?, result: DetailGoodsBean?) {
        val detailGoodsBean = result as DetailGoodsBean?
        val mData: List<String> = detailGoodsBean?.datas ?: emptyList()
        if (mData.isEmpty()) {
            filterLayout.goodsDetailView.visibility = View.GONE
            filterLayout.findViewById<View>(R.id.goods_detail_empty).visibility = View.VISIBLE
        } else {
            filterLayout.goodsDetailView.visibility = View.VISIBLE
            filterLayout.goodsDetailView.setItemColorStateList(
                filterLayout.resources.getColorStateList(R.color.pressed_333_0084ff)
            )
            filterLayout.goodsDetailView.setItemTxtSize(13f)
            filterLayout.goodsDetailView.setItemBackground(R.drawable.pressed_f5_e5f2ff_stroke_0084ff_corner100)
            filterLayout.goodsDetailView.setHorizontalInterval(12)
            filterLayout.goodsDetailView.setVerticalInterval(12)
            filterLayout.goodsDetailView.setItemPadding(16f, 8f, 16f, 8f)
            // The listener gets the raw codes, not the display strings, and offsets the tapped
            // index by one to allow for the leading entry.
            filterLayout.goodsDetailView.setListener(
                FlowItemClickListener(
                    holder = this,
                    datas = mData
                )
            )

            val mShowData: MutableList<String> = ArrayList<String>()
            val text = DreamApp.getStr(R.string.all_specifications)
            mShowData.add(text)
            for (item in mData) {
                val itemShow = GoodsCode.addGoodsCodeDotByLength(item)
                mShowData.add(itemShow)
            }

            // layoutTexts is given a 270dp width and the value 3, and its return is used as the
            // count of entries shown at first.
            val visibleCount = filterLayout.goodsDetailView.layoutTexts(
                DimenUtils.dpToPx(270f), 3, mShowData, null
            )
            if (visibleCount == mShowData.size) {
                filterLayout.goodsDetailView.setInfoList(mShowData)
            } else {
                // For example, with 6 entries and a count of 4, the first four are shown and the
                // expand control reveals the other two.
                filterLayout.goodsDetailView.setInfoList(mShowData.subList(0, visibleCount))
                // A fresh flag is made for each result and starts collapsed, so the listener's
                // first click expands.
                val expanded = Ref.BooleanRef()
                expanded.element = false
                val expandLayout =
                    filterLayout.findViewById<View>(R.id.goods_expand_layout)
                expandLayout.visibility = View.VISIBLE
                val toggleText =
                    filterLayout.findViewById<TextView>(R.id.goods_expand_txt)
                val toggleIcon =
                    filterLayout.findViewById<ImageView>(R.id.goods_expand_icon)
                expandLayout.setOnClickListener(
                    GoodsExpandClickListener(
                        outer = this,
                        expanded = expanded,
                        items = mShowData,
                        toggleText = toggleText,
                        toggleIcon = toggleIcon,
                        visibleCount = visibleCount
                    )
                )
            }
            // The first child, the all-specifications entry, starts selected.
            val itemFirst = filterLayout.goodsDetailView.getChildAt(0)
            itemFirst.isSelected = true
        }
    }
}
