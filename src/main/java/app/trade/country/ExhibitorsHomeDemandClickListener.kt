/*
 * Opens the detail screen for one demand when clicked, passing its demandid and true; a demand
 * whose demandid is null makes the click do nothing.
 */
package app.trade.country

import android.view.View
import com.fennovia.android.bean.DemandData
import com.fennovia.android.ui.demand.DemandDetailActivity
import com.fennovia.android.ui.goods6.ExhibitorsHomeActivity

class ExhibitorsHomeDemandClickListener(private val activity: ExhibitorsHomeActivity,
                                        private val demand: DemandData) : View.OnClickListener {

    override fun onClick(v: View?) {
        val demandCode = demand.demandid ?: return
        DemandDetailActivity.start(activity, demandCode, true)
    }
}
