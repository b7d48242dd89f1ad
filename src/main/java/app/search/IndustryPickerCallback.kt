/*
 * Applies an industry picked in the user-search screen: stores the position on the activity, sets
 * the filter code and label text, then calls loadSearchUsers(true).
 */
package app.search

import app.industry.select.GoodsCode
import com.fennovia.android.R
import com.fennovia.android.ui.search.SearchUserActivity

/** 搜人，选择行业标签回调 */
class IndustryPickerCallback(private val activity: SearchUserActivity) : Function1<Int, Unit> {
    override fun invoke(position: Int) {
        activity.industryId = position
        // Position -1 stands for all industries, so the filter is cleared and the generic label is
        // shown.
        if (activity.industryId == -1) {
            activity.industryFilter = ""
            activity.goodsTypeView.setText(R.string.all_industry)
            activity.goodsTypeView.setTextColor(-10066330)
        } else {
            // Zero-pads the index to three digits. For example, index 5 gives 1006 and then "006".
            // The padding holds for indexes 0 to 998.
            val code = (1001 + activity.industryId).toString().substring(1)
            activity.industryFilter = code
            activity.goodsTypeView.text = GoodsCode.getAllGoodsCategory()[activity.industryId]
            activity.goodsTypeView.setTextColor(-16743169)
        }
        activity.loadSearchUsers(true)
    }
}
