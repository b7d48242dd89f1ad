/*
 * Explains personal certification before the form. Its next button opens UserCertificationActivity
 * and then finishes this screen, so going back from the form skips this explanation.
 */
package com.fennovia.android.ui.personal

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.base.BaseActivity
import com.fennovia.android.R

class CertificationDescActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_certification_desc)
        initTopAreaById(R.string.personal_authenticate)
        findViewById<View>(R.id.next).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startActivity(Intent(this@CertificationDescActivity,
                        UserCertificationActivity::class.java))
                finish()
            }
        })
    }
}
