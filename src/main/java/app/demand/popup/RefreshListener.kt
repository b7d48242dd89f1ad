/*
 * Reloads the first page of Goods6DemandFragment when the user pulls to refresh.
 */
package app.demand.popup

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fennovia.android.ui.demand.goods6_demand.Goods6DemandFragment

class RefreshListener(private val fragment: Goods6DemandFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.loadPage(true)
    }
}
