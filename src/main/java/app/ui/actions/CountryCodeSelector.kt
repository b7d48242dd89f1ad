/*
 * Shows the current dialing code with a plus sign and opens the country picker on tap with request
 * code 567. The owning activity must forward its onActivityResult here. On RESULT_OK, the code
 * carried in the result intent's action updates AccountManager, is saved through PushHelper, and
 * is shown.
 */
package app.ui.actions

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import app.base.BaseActivity
import c.m.d.y7.PushHelper
import app.session.AccountManager
import com.fennovia.android.R
import com.fennovia.android.ui.country.RegisterCountryActivity

/** 国家区号选择部件 */
class CountryCodeSelector(private val activity: BaseActivity) {

    val countryText: TextView

    init {
        countryText = activity.findViewById(R.id.country_number)
        countryText.text = "+" + AccountManager.instance.countryCode
        countryText.setOnClickListener { v ->
            val intent = Intent(activity, RegisterCountryActivity::class.java)
            activity.startActivityForResult(intent, 567)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Ignores results for other request codes, so the host can forward every result here.
        if (requestCode == 567) {
            if (resultCode == Activity.RESULT_OK) {
                // A missing intent or action stores an empty code.
                val countryCode = data?.action ?: ""
                AccountManager.instance.countryCode = countryCode
                // 记录用户上一次选择的国家
                PushHelper.saveString("server_ali_cloud_country_code", countryCode)
                countryText.text = "+" + (data?.action ?: "")
            }
        }
    }
}
