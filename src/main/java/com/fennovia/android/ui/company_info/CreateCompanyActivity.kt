/*
 * Collects a company name and a country, then hands them back to the caller as a result. Its two
 * buttons use ActivityClickListener ids 0 and 1. The country picker's answer comes back through
 * onActivityResult, which stores the code in countryCode. The submit click then reads that field.
 */
package com.fennovia.android.ui.company_info

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.base.BaseActivity
import com.fennovia.android.R

class CreateCompanyActivity : BaseActivity() {

  override fun useLightStatusBar(): Boolean {
    return true
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.activity_create_company)

    //top title
    initTopAreaById(R.string.create_company)

    // Prefills the name from the launching intent; a missing extra shows an empty field.
    findViewById<TextView>(R.id.input_company_name).text = intent.getStringExtra("company_name").orEmpty()

    findViewById<View>(R.id.select_company_country).setOnClickListener(ActivityClickListener(0, this))

    findViewById<View>(R.id.create).setOnClickListener(ActivityClickListener(1, this))
  }

  /**
   * Stays empty until the picker returns a valid code, and ActivityClickListener refuses to submit
   * while it is blank.
   */
  var countryCode = ""

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    if (resultCode != RESULT_OK) {
      return
    }

    when (requestCode) {
      1 -> {
        val code = data?.getStringExtra("country_code")
        val name = data?.getStringExtra("country_name")

        // Both code and name must be non-blank; otherwise any earlier selection and its label are
        // kept unchanged.
        if (code.isNullOrBlank() || name.isNullOrBlank()) {
          return
        }

        findViewById<TextView>(R.id.select_company_country_txt).apply {
          text = name
          setTextColor(resources.getColor(R.color.color_333333))
        }
        countryCode = code
      }
    }
  }

  companion object
}
