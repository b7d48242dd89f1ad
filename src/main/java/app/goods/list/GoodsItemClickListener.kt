/*
 * A click listener that passes the position it was built with to selectCategory and ignores the
 * clicked view.
 */
package app.goods.list

import android.view.View
import com.fennovia.android.ui.goods.AllGoodsActivity

class GoodsItemClickListener(private val activity: AllGoodsActivity, private val position: Int): View.OnClickListener {
    override fun onClick(v: View?) {
        activity.selectCategory(position)
    }
}
