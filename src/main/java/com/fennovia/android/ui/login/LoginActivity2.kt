/*
 * Runs the login screen that uses a phone number and an auth code. onCreate binds the views and
 * gives each button a LoginButtonListener whose which code picks the action: request a code, log
 * in, go back, or switch to password login. Both network actions check input through
 * AuthCodeHelper, store the mobile number in AccountManager, disable the tapped button, show a
 * spinner, and enqueue a call whose callback receives that button. onActivityResult and onDestroy
 * pass lifecycle events on to the country selector, the input watcher and the helper.
 */
package com.fennovia.android.ui.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.api.ApiConfig
import app.base.BaseActivity
import app.ui.dialog.ProgressDialogHelper
import app.session.AccountManager
import app.chat.text.ActivityStack
import app.chat.text.AuthCodeHelper
import app.chat.text.CommonUtils
import app.chat.text.EmojiInputWatcher
import app.ui.actions.AuthCodeRequests
import app.ui.actions.CountryCodeSelector
import app.login.LoginCallback
import app.login.SendAuthCodeCallback
import c.m.d.y7.PushHelper
import com.fennovia.android.R
import com.fennovia.android.ui.main.MainActivity

class LoginActivity2 : BaseActivity() {

    private var phoneInput: EditText? = null
    var authCodeInput: EditText? = null
    var getCodeButton: TextView? = null
    var loginHelper: AuthCodeHelper? = null
    var loadingDialog: ProgressDialogHelper? = null
    private lateinit var countryNumber: CountryCodeSelector
    private var phoneController: EmojiInputWatcher? = null
    lateinit var errorInfoView: TextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login2)
        phoneInput = findViewById(R.id.input_phone)
        // The returned watcher is kept so later results can reload it and onDestroy can free its
        // bitmaps.
        phoneController = phoneInput?.let { CommonUtils.setInputPhoneNumberFormat(it) }
        authCodeInput = findViewById(R.id.input_auth_code)
        getCodeButton = findViewById(R.id.get_auto_code)
        errorInfoView = findViewById(R.id.error_info)
        PushHelper.bindClearButton(phoneInput, findViewById(R.id.clear_phone))
        // 0 is the code-request action; it has no named constant in the companion.
        getCodeButton?.setOnClickListener(LoginButtonListener(0, this))
        findViewById<View>(R.id.login).setOnClickListener(LoginButtonListener(LOGIN, this))
        findViewById<View>(R.id.back).setOnClickListener(LoginButtonListener(BACK, this))
        findViewById<View>(R.id.password_login).setOnClickListener(LoginButtonListener(PWD_LOGIN, this))
        // The listeners dereference loginHelper and loadingDialog with !!, so these must be set
        // before any click is handled; clicks are dispatched only after onCreate returns.
        loginHelper = AuthCodeHelper()
        loadingDialog = ProgressDialogHelper(this)
        countryNumber = CountryCodeSelector(this)
    }

    override fun useLightStatusBar(): Boolean {
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The selector handles the result first, then the phone watcher reloads, so the watcher
        // sees the state after the selection.
        countryNumber.onActivityResult(requestCode, resultCode, data)
        phoneController?.reload()
    }

    override fun onBackPressed() {
        // When this is the only tracked activity, MainActivity is started before finishing, so
        // going back leads to the main screen instead of leaving the app.
        if (ActivityStack.instance.activities.size == 1) {
            startActivity(Intent(this, MainActivity::class.java))
        }
        super.onBackPressed()
    }

    // which: 0 requests an auth code, the others are LOGIN, BACK and PWD_LOGIN
    private class LoginButtonListener(val which: Int, val activity: LoginActivity2) : View.OnClickListener {
        override fun onClick(v: View) {
            when (which) {
                0 -> {
                    if (activity.loginHelper!!.isPhoneValid(activity.phoneInput)) {
                        AccountManager.instance.saveMobile(activity.loginHelper!!.phone)
                        // The button is disabled to block repeat requests and is handed to the
                        // callback along with the activity.
                        v.setEnabled(false)
                        activity.loadingDialog!!.showSpinnerDialog(R.string.getting_auth_code, true, false)
                        // Old error text is cleared before each request.
                        activity.errorInfoView.setText("")
                        val requestCall = AuthCodeRequests.requestAuthCode(
                                AccountManager.instance.countryCode,
                                activity.loginHelper!!.phone, "0")
                        val callback = SendAuthCodeCallback(activity, v)
                        callback.useServerMessage = true
                        activity.enqueueCall(requestCall, callback)
                    }
                }
                // && stops at the first failed check, so the agreement hint pops up only when the
                // number and the code are both valid.
                LoginActivity2.LOGIN -> if ((activity.loginHelper!!.isPhoneValid(activity.phoneInput)) &&
                        activity.loginHelper!!.isAuthCodeValid(activity.authCodeInput) &&
                        activity.findViewById<AgreeProtocolLayout>(R.id.select_agree_protocol).checkAgreed()
                ) {
                    AccountManager.instance.saveMobile(activity.loginHelper!!.phone)
                    v.setEnabled(false)
                    activity.loadingDialog!!.showSpinnerDialog(R.string.login_now, true, false)
                    activity.errorInfoView.setText("")
                    // Only the auth code is passed here. The mobile number was saved to
                    // AccountManager just before.
                    val requestCall = ApiConfig.userApi.loginWithCode(activity.loginHelper!!.authCode)
                    val callback = LoginCallback(activity, v)
                    callback.useServerMessage = true
                    activity.enqueueCall(requestCall, callback)
                }
                LoginActivity2.BACK -> activity.onBackPressed()
                LoginActivity2.PWD_LOGIN -> {
                    activity.startActivity(Intent(activity, LoginActivity::class.java))
                   // The activity finishes after starting password login, so going back from there
                   // does not return here.
                   activity.finish()

                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the helper's countdown so it does not keep running after the screen is gone.
        loginHelper?.stopCountdown()
        phoneController?.recycleBitmaps()
    }

    companion object {

        /**
         * Action codes for LoginButtonListener; the code request uses 0 directly.
         */
        private val LOGIN = 1
        private val BACK = 2
        private val PWD_LOGIN = 3
    }

}
