/*
 * Click listener shared by two views of FollowDemandFragment, chosen by type. Type 0 opens the
 * goods-code picker for a result, and type 1 opens the goods search with no extras.
 */
package app.demand.list

import android.content.Intent
import android.view.View
import com.fennovia.android.ui.demand.SelectGoodsCodeActivity
import com.fennovia.android.ui.search.SearchGoodsActivity

/**
 * 需求列表页->我的跟进->OnClickListener
 */
class FollowDemandClickListener(private val type: Int, private val owner: FollowDemandFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0        -> {
                val intent = Intent(owner.context, SelectGoodsCodeActivity::class.java)
                // Sends the owner's searchKeyword, which is the string last returned by the picker
                // or empty before any pick.
                intent.putExtra("select_demand", owner.searchKeyword)
                // Started from the fragment, so the result arrives in
                // FollowDemandFragment.onActivityResult with request code 1.
                owner.startActivityForResult(intent, 1)
            }

            1        -> {
                val context = owner.context
                val searchGoodsActivity = Intent(context, SearchGoodsActivity::class.java)
                context.startActivity(searchGoodsActivity)
            }

            else     -> throw NullPointerException()
        }
    }
}
