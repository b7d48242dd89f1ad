/*
 * Privacy screen that shows and changes who may view the user's profile. The stored privatetype
 * picks the initial label. Tapping the row opens ListDialog2 with three options whose positions
 * are the same codes, and a choice updates the label and privacyRange, then sends the position as
 * a string to setIsPrivate.
 */
package com.fennovia.android.ui.setting

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.api.ApiConfig
import app.session.AccountManager
import app.dialog2.ListDialog2
import app.base.BaseActivity
import app.setting.SetPrivateTypeCallback
import com.fennovia.android.R
import dream.base.ui.DreamApp

class PrivacyActivity : BaseActivity() {
	
	lateinit var rangeView: TextView
	
	/**
	 * Code 0 is the all3 option, 1 is only_friend and 2 is only_me, the same order as the dialog
	 * items.
	 */
	var privacyRange = 0
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_privacy)
		setTopWhiteArea(R.string.privacy)
		
		rangeView = findViewById(R.id.range)
		val userData = AccountManager.instance.userData
		// A missing user or a null privatetype becomes "0". A non-numeric string makes toInt throw
		// NumberFormatException. For example, "2" gives only_me, while any value other than 1 or 2
		// shows all3.
		privacyRange = (userData?.privatetype ?: "0").toInt()
		val rangeName = when (privacyRange) {
			1 -> DreamApp.getStr(R.string.only_friend)
			2 -> DreamApp.getStr(R.string.only_me)
			else -> DreamApp.getStr(R.string.all3)
		}
		rangeView.text = rangeName
		
		findViewById<View>(R.id.privacy).setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View?) {
				val items = listOf(
					DreamApp.getStr(R.string.all3),
					DreamApp.getStr(R.string.only_friend),
					DreamApp.getStr(R.string.only_me)
				)
				// privacyRange is passed as the preselected position. The label changes before the
				// request completes, so it shows the choice whatever the server replies.
				ListDialog2(this@PrivacyActivity, DreamApp.getStr(R.string.enable_view_range), items, privacyRange, { position, text ->
					privacyRange = position
					rangeView.text = text
					
					val privateType = position.toString()
					enqueueCall(ApiConfig.userApi2.setIsPrivate(privateType), SetPrivateTypeCallback(privateType))
				}).show()
			}
		})
	}
	
	override fun useLightStatusBar(): Boolean {
		return true
	}
}
