/*
 * Shows the activity_company_contact layout under a white top bar titled with
 * R.string.contacts_type, with a light status bar.
 */
package com.fennovia.android.ui.company_home

import android.os.Bundle
import app.base.BaseActivity
import com.fennovia.android.R

class CompanyContactActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_company_contact)
        setTopWhiteArea(R.string.contacts_type)
    }

    override fun useLightStatusBar(): Boolean  = true

}
