/*
 * On click, opens the detail screen for the first demand with true as the third argument. A null
 * demandid does nothing.
 */
package app.salesman

import android.view.View
import com.fennovia.android.bean.DemandData
import com.fennovia.android.ui.demand.DemandDetailActivity
import com.fennovia.android.ui.salesman.SalesmanHomeActivity

internal class DemandClickListener(
    private val activity: SalesmanHomeActivity,
    private val demands: List<DemandData>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Needs a non-empty list; SalesmanInfoCallback attaches this listener only after checking
        // that demandlst has items.
        val demandId = demands[0].demandid
        if (demandId != null) {
            DemandDetailActivity.start(activity, demandId, true)
        }
    }
}
