/*
 * Routes clicks on CreateCompanyActivity by an integer id. Id 0 opens the country picker with
 * request code 1, which CreateCompanyActivity.onActivityResult handles. Id 1 checks the typed name
 * and the chosen country code, then returns both as "company_name" and "country_code" extras with
 * RESULT_OK and finishes.
 */
package com.fennovia.android.ui.company_info

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.chat.text.CommonUtils
import com.fennovia.android.R
import com.fennovia.android.ui.country.AllCountryActivity

class ActivityClickListener internal constructor(private val id: Int,
                                                 private val target: Any) : View.OnClickListener {
  override fun onClick(v: View) {
    when (id) {
      0 -> {
        AllCountryActivity.start(target as CreateCompanyActivity, 1)
      }
      1 -> {
        target as CreateCompanyActivity
        val input = target.findViewById<TextView>(R.id.input_company_name).text.toString()

        // Each failed check shows a toast and returns, leaving the screen open. The name is
        // checked before the country, so an empty form only reports the name.
        if (input.isBlank()) {
          CommonUtils.showToast(R.string.input_create_company)
          return
        }

        if (target.countryCode.isBlank()) {
          CommonUtils.showToast(R.string.select_company_area)
          return
        }

        val resultIntent = Intent()
        resultIntent.putExtra("company_name", input)
        resultIntent.putExtra("country_code", target.countryCode)
        target.setResult(Activity.RESULT_OK, resultIntent)
        target.finish()
      }
      else -> throw NullPointerException()
    }
  }
}
