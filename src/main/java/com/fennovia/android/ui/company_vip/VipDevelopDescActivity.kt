/*
 * Shows a fixed page that explains the client development states. It fills in four entries
 * (state2, state3, state4 and state6), giving each a title and then a description string from
 * resources. It makes no requests and keeps no state.
 */
package com.fennovia.android.ui.company_vip

import android.os.Bundle

import app.base.BaseActivity

import app.industry.select.AppUtils

import com.fennovia.android.R

import dream.base.ui.DreamApp

class VipDevelopDescActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_develop_desc)
        setTopWhiteArea(R.string.client_develop_desc)

        AppUtils.setTitleText(this, R.id.state2, R.string.interested)
        AppUtils.setTitleText(this, R.id.state3, R.string.negotiations)
        AppUtils.setTitleText(this, R.id.state4, R.string.has_partner)
        AppUtils.setTitleText(this, R.id.state6, R.string.no_procurement_needs)

        // updateValue is called with null as its last argument for every entry, and these calls
        // follow the titles set above.
        AppUtils.updateValue(this, R.id.state2, DreamApp.getResString(R.string.develop_state2), null)
        AppUtils.updateValue(this, R.id.state3, DreamApp.getResString(R.string.develop_state3), null)
        AppUtils.updateValue(this, R.id.state4, DreamApp.getResString(R.string.develop_state4), null)
        AppUtils.updateValue(this, R.id.state6, DreamApp.getResString(R.string.develop_state6), null)
    }

    override fun useLightStatusBar(): Boolean {
        return true
    }
}
