/*
 * On click, starts ImportantCountriesActivity from the goods screen, passing the activity's
 * current goodsCode to PushHelper.startActivityWithString.
 */
package app.trade.country

import android.view.View
import c.m.d.y7.PushHelper
import com.fennovia.android.ui.goods6.Goods6HomeActivity
import com.fennovia.android.ui.goods6.ImportantCountriesActivity

class Goods6ImportantCountriesClickListener(private val activity: Goods6HomeActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        // 查看重点国家
        PushHelper.startActivityWithString(activity,
                ImportantCountriesActivity::class.java, activity.goodsCode)

    }
}
