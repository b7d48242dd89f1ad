/*
 * Handles the complaint or block choice for one demand. Choice 0 opens the complaint screen for
 * the demand's user. Choice 1 saves the userid and demandid key, reloads the fragment's hidden
 * list from the database, removes the demand from demandList and redraws. Other indexes do
 * nothing.
 */
package app.demand.list

import app.user.model.UserSummary
import com.fennovia.android.bean.DemandData
import com.fennovia.android.ui.complaint.ComplaintActivity
import dream.base.ui.DreamApp

class ComplaintChoiceHandler(
    val owner: BaseDemandListFragment,
    val demand: DemandData
) : (Int, String) -> Unit {

    override fun invoke(discard: Int, realText: String) {
        if (discard == 0) {
            ComplaintActivity.start(owner.context, demand.userid)
        } else if (discard == 1) {
            DreamApp.getDaoSession().userSummaryDao.save(
                UserSummary(null, "${demand.userid}${demand.demandid}")
            )
            owner.viewedDemands.clear()
            owner.viewedDemands.addAll(DreamApp.getDaoSession().userSummaryDao.queryBuilder()
                .list())
            owner.demandList.remove(demand)
            owner.adapter.notifyDataSetChanged()
        }
    }
}
