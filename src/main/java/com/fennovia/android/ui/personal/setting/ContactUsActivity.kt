/*
 * Contact screen whose three rows hand external actions to ContactUtils: dialling a fixed number,
 * composing an e-mail to a fixed address and opening a fixed website. The customer view is passed
 * to RongCloudUtils.bindChatEntry. Each row gets its own ContactClickListener, which carries an
 * index and the activity, and onClick casts the activity back before making the call.
 */
package com.fennovia.android.ui.personal.setting

import android.os.Bundle
import android.view.View
import com.fennovia.android.R
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import dream.base.utils.RongCloudUtils
import app.base.BaseActivity
import base.core.utils.ContactUtils

class ContactUsActivity : BaseActivity() {

    override fun isBackEnabled() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_us)
        val topArea = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        topArea.setCloseActivity(this)
        topArea.setTitle(R.string.contact_us)
        setupTopArea(null, topArea, topArea)
        // These indices must match the when branches in onClick, where any other value throws
        // IllegalStateException.
        findViewById<View>(R.id.customer_phone).setOnClickListener(ContactClickListener(0, this))
        findViewById<View>(R.id.email_address).setOnClickListener(ContactClickListener(1, this))
        findViewById<View>(R.id.official_web_address).setOnClickListener(ContactClickListener(2, this))
        RongCloudUtils.bindChatEntry(findViewById(R.id.customer))
    }

    // index 0 dials the phone, 1 writes an e-mail, 2 opens the website
    private class ContactClickListener(
        private val index: Int,
        private val target: Any
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            when (index) {
                0 -> {
                    val activity = target as ContactUsActivity
                    ContactUtils.dial(activity, "4000000000")
                }
                1 -> {
                    val activity = target as ContactUsActivity
                    // Only the recipient address is given, and the remaining arguments are left
                    // unset.
                    ContactUtils.sendEmail(activity, "support@contact.example", null, null, null, "", "")
                }
                2 -> {
                    val activity = target as ContactUsActivity
                    ContactUtils.openBrowser(activity, "https://www.company.example/")
                }
                else -> throw IllegalStateException()
            }
        }
    }
}
