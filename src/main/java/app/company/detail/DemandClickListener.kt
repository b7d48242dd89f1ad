/*
 * A click listener that opens the demand detail screen for one demand, using the type view's
 * context. A click does nothing when the demand has no id.
 */
package app.company.detail

import android.view.View
import com.fennovia.android.bean.DemandData
import com.fennovia.android.ui.company_home.DemandTypeView2
import com.fennovia.android.ui.demand.DemandDetailActivity

class DemandClickListener(
    private val typeView: DemandTypeView2,
    private val demand: DemandData,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        demand.demandid?.let {
            // 打开需求详情页
            DemandDetailActivity.start(typeView.context, it, true)
        }
    }
}
