/*
 * Shows a static page of invoicing notes under a top bar titled with invoicing_attention; it loads
 * no data and does not override needsLogin.
 */
package com.fennovia.android.ui.gold

import android.os.Bundle
import app.base.BaseActivity
import com.fennovia.android.R

class InvoiceDescriptionActivity : BaseActivity() {
    override fun useLightStatusBar(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invoice_description)
        initTopAreaById(R.string.invoicing_attention)
    }
}
