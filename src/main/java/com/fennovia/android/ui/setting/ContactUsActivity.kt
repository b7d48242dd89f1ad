/*
 * Contact screen with three tappable rows. Each row has a ContactClickListener whose type picks a
 * dial, email or open-URL action through BrowserOpener, and RongCloudUtils binds the chat entry
 * view.
 */
package com.fennovia.android.ui.setting

import android.os.Bundle
import android.view.View
import app.base.BaseActivity
import app.chat.text.BrowserOpener
import com.fennovia.android.R
import dream.base.utils.RongCloudUtils

class ContactUsActivity : BaseActivity() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_contact_us)
		setTopWhiteArea(R.string.contact_us)
		
		findViewById<View>(R.id.customer_phone).setOnClickListener(ContactClickListener(0, this))
		findViewById<View>(R.id.email_address).setOnClickListener(ContactClickListener(1, this))
		findViewById<View>(R.id.official_web_address).setOnClickListener(ContactClickListener(2, this))
		
		RongCloudUtils.bindChatEntry(findViewById(R.id.customer))
	}
	
	override fun useLightStatusBar(): Boolean {
		return true
	}
	
	/**
	 * The nullable cast passes a null target on to BrowserOpener instead of throwing, but a
	 * non-null target of any other type still throws. A type outside 0–2 does nothing.
	 */
	private class ContactClickListener(private val type: Int, target: Any?): View.OnClickListener {
		private val `object`: Any? = target
		
		override fun onClick(v: View?) {
			when (type) {
				0 -> {
					val target0 = `object` as ContactUsActivity?
					BrowserOpener.callPhone(target0, "4000000000")
				}
				1 -> {
					val target1 = `object` as ContactUsActivity?
					BrowserOpener.sendEmail(target1, "contact@company.example", null, null, null, "", "")
				}
				2 -> {
					val target2 = `object` as ContactUsActivity?
					BrowserOpener.openUrl(target2, "https://www.company.example/")
				}
			}
		}
	}
}
