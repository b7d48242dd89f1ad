/*
 * Collects a company name and a country, then hands both back to the activity that started it as a
 * result. The name field is prefilled from the "company_name" extra. Tapping the country row
 * launches AllCountryActivity with request code 1, and onActivityResult stores the returned code
 * in countryCode and shows the returned name. The create button returns only when the name is not
 * blank and countryCode is not blank, putting both into the "company_name" and "country_code"
 * extras with RESULT_OK.
 */
package com.fennovia.android.ui.personal

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.mobile.device.utils.ViewUtils
import com.fennovia.android.R
import com.fennovia.android.ui.country.AllCountryActivity
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import app.base.BaseActivity

class CreateCompanyActivity : BaseActivity() {

    /**
     * Stays empty until a country is picked, and the create handler treats blank as no country
     * selected.
     */
    private var countryCode = ""

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                1 -> {
                    val code = data?.getStringExtra("country_code")
                    val name = data?.getStringExtra("country_name")
                    // A result that lacks either extra, or has a blank one, is ignored, so any
                    // earlier selection and its label stay in place.
                    if (code != null && !code.isBlank() && name != null && !name.isBlank()) {
                        val txt = findViewById<TextView>(R.id.select_company_country_txt)
                        txt.text = name
                        // Recolors the label to color_333333 once a real country name replaces its
                        // initial text.
                        txt.setTextColor(resources.getColor(R.color.color_333333))
                        countryCode = code
                    }
                }
            }
        }
    }

    override fun isBackEnabled() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_company)
        val topArea = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        topArea.setCloseActivity(this)
        topArea.setTitle(R.string.create_company)
        setupTopArea(null, topArea, topArea)
        val companyNameEdit = findViewById<TextView>(R.id.input_company_name)
        companyNameEdit.text = intent.getStringExtra("company_name") ?: ""
        findViewById<View>(R.id.select_company_country).setOnClickListener(CreateCompanyClickListener(0, this))
        findViewById<View>(R.id.create).setOnClickListener(CreateCompanyClickListener(1, this))
    }

    // index 0 opens the country picker, index 1 returns the entered company to the caller
    private class CreateCompanyClickListener(
        private val index: Int,
        private val target: Any
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            when (index) {
                0 -> {
                    val activity = target as CreateCompanyActivity
                    // Request code 1 must match the branch in onActivityResult that reads the
                    // picked country.
                    AllCountryActivity.start(activity, 1)
                }
                1 -> {
                    val activity = target as CreateCompanyActivity
                    val companyNameEdit = activity.findViewById<TextView>(R.id.input_company_name)
                    val companyName = companyNameEdit.text.toString()
                    // The name is checked before the country, so when both are missing only the
                    // name toast appears.
                    if (companyName.isBlank()) {
                        ViewUtils.showToast(R.string.input_create_company)
                    } else if (activity.countryCode.isBlank()) {
                        ViewUtils.showToast(R.string.select_company_area)
                    } else {
                        val data = Intent().apply {
                            putExtra("company_name", companyName)
                            putExtra("country_code", activity.countryCode)
                        }
                        activity.setResult(Activity.RESULT_OK, data)
                        activity.finish()
                    }
                }
                else -> throw IllegalStateException()
            }
        }
    }
}
