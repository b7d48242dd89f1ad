/*
 * Starts the certification screen on click, using the activity of the GlobalOrderPriceCallback
 * that installs it when realemployee is not "1".
 */
package app.trade.exchange.order

import android.content.Intent
import android.view.View
import com.fennovia.android.ui.personal.UserCertificationActivity

class GlobalCertificationClickListener(val owner: GlobalOrderPriceCallback) : View.OnClickListener {
    override fun onClick(v: View) {
        //到实名认证页
        owner.activity.startActivity(Intent(owner.activity, UserCertificationActivity::class.java))
    }

}
