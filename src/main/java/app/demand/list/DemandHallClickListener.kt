/*
 * One click listener class serves two views of DemandHallFragment, chosen by the type given at
 * construction. Type 0 opens the goods search with 'search_demand' set to true. Type 1 opens
 * demand creation with an empty string argument.
 */
package app.demand.list

import android.content.Intent
import android.view.View
import c.m.d.y7.PushHelper
import com.fennovia.android.ui.demand.CreateDemandActivity
import com.fennovia.android.ui.search.SearchGoodsActivity

/**
 * 需求Fragment->需求大厅OnClickListener
 */
class DemandHallClickListener(private val type: Int, private val owner: DemandHallFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            //搜索
            0    -> {
                val context = owner.context
                val intent = Intent(context, SearchGoodsActivity::class.java)
                // The follow tab's empty page opens the same search screen without this extra.
                intent.putExtra("search_demand", true)
                context.startActivity(intent)
            }
            //创建需求
            1    -> {
                val context = owner.context
                PushHelper.startActivityWithString(context, CreateDemandActivity::class.java, "")
            }

            else -> throw NullPointerException()
        }
    }
}
