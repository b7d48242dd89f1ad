/*
 * Registers an account with phone, verification code and password. Send-code, submit and back
 * buttons each get a listener given this activity, and helper, loader and thirdPartyLogin are
 * created at the end of onCreate. onActivityResult forwards to thirdPartyLogin and reloads
 * lifecycleHelper; onDestroy stops the helper's countdown and recycles lifecycleHelper's bitmaps.
 */
package com.fennovia.android.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.login.RegisterBackListener;
import app.login.RegisterSendCodeListener;
import app.login.RegisterSubmitListener;
import app.ui.actions.CountryCodeSelector;
import c.m.d.y7.PushHelper;

import com.fennovia.android.R;
import com.fennovia.android.ui.main.MainActivity;

import app.base.BaseActivity;
import app.chat.text.ActivityStack;
import app.chat.text.AppConstants;
import app.chat.text.AuthCodeHelper;
import app.chat.text.CommonUtils;
import app.chat.text.EmojiInputWatcher;
import app.ui.dialog.ProgressDialogHelper;

/**
 * register for first-time login
 */
public class RegisterActivity extends BaseActivity {
    public CountryCodeSelector thirdPartyLogin;
    public ProgressDialogHelper loader;
    public AuthCodeHelper helper;

    public EditText phoneInput, authCodeInput, passwordInput;
    public TextView errorInfo, getAuthCodeButton;

    public EmojiInputWatcher lifecycleHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        //phone number
        phoneInput = findViewById(R.id.input_phone);

        // The returned helper is kept for onActivityResult and onDestroy, and each of them
        // null-checks it.
        lifecycleHelper = CommonUtils.setInputPhoneNumberFormat(phoneInput);


        authCodeInput = findViewById(R.id.input_auth_code);
        getAuthCodeButton = findViewById(R.id.get_auto_code);
        passwordInput = findViewById(R.id.input_password);
        passwordInput.setHint(R.string.set_password);
        errorInfo = (TextView) findViewById(R.id.error_info);

        //3 Delete content in input field
        PushHelper.bindClearButton(phoneInput,findViewById(R.id.clear_phone));

        //Password state switching
        AppConstants.bindPasswordToggle(passwordInput,(ImageView)findViewById(R.id.show_hide_password),R.drawable.icon_eye_open,R.drawable.icon_eye_close);

        //4 Get verification code and login
        getAuthCodeButton.setOnClickListener(new RegisterSendCodeListener(this));

        findViewById(R.id.register).setOnClickListener(new RegisterSubmitListener(this));

        findViewById(R.id.back).setOnClickListener(new RegisterBackListener(this));

        //5 helper to get verification code
        helper = new AuthCodeHelper();

        //6 progress bar
        loader = new ProgressDialogHelper(this);

        // thirdPartyLogin is created last, and onActivityResult calls it without a null check.
        thirdPartyLogin = new CountryCodeSelector(this);
    }

    @Override
    public boolean useLightStatusBar() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // thirdPartyLogin sees every result first, then lifecycleHelper reloads whatever the
        // request code was.
        thirdPartyLogin.onActivityResult(requestCode, resultCode, data);
        if (lifecycleHelper != null) {
            lifecycleHelper.reload();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // helper is used without a null check, so this relies on onCreate having created it; the
        // countdown stops before the bitmaps are recycled.
        helper.stopCountdown();
        if (lifecycleHelper != null) {
            lifecycleHelper.recycleBitmaps();
        }
    }
    /**
     * If this is the only activity left, open MainActivity before leaving.
     */
    @Override
    public void onBackPressed() {
        // With exactly one entry on ActivityStack, MainActivity is started before
        // super.onBackPressed closes this screen; with more, back behaves as usual.
        if (ActivityStack.instance.activities.size() == 1) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.onBackPressed();
    }

}
