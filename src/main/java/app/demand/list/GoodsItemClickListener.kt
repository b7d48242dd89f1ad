/*
 * Acts on a choice in a ListDialog by dismissing it and sending an unfollow request for the goods
 * entry at a fixed index. The index, the entry and its hscode go on to DeleteGoodsCallback.
 */
package app.demand.list

import android.view.View
import android.widget.AdapterView
import app.api.ApiConfig
import app.dialog2.ListDialog
import com.fennovia.android.ui.demand.SelectGoodsCodeActivity

class GoodsItemClickListener(
    private val activity: SelectGoodsCodeActivity,
    val dialog: ListDialog,
    val index: Int,
) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, itemPosition: Int, id: Long) {
        dialog.dismiss()
        // The row tapped in the dialog (itemPosition) is ignored; the index given at construction
        // picks the entry.
        val position = index
        val data = activity.dataList[position]
        activity.enqueueCall(
            ApiConfig.tradeApi.unfollowQuote(data.hscode),
            DeleteGoodsCallback(activity, position, data)
        )
    }
}
