/*
 * Runs the phone and password login screen. onCreate binds the inputs and hands each button its
 * own listener built with this activity, whose public fields include the inputs, errorInfo,
 * loader, helper and thirdPartyLogin. onActivityResult forwards results to thirdPartyLogin and
 * then reloads lifecycleHelper, onDestroy releases lifecycleHelper, and onBackPressed opens
 * MainActivity when this screen is the only one left.
 */
package com.fennovia.android.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.login.LoginBackListener;
import app.login.LoginToLoginActivity2Listener;
import app.login.LoginToRegisterListener;
import app.login.LoginToRetrievePasswordListener;
import app.login.LoginSubmitListener;
import app.ui.actions.CountryCodeSelector;
import c.m.d.y7.PushHelper;

import com.fennovia.android.R;
import com.fennovia.android.ui.main.MainActivity;

import app.base.BaseActivity;
import app.chat.text.AppConstants;
import app.chat.text.AuthCodeHelper;
import app.chat.text.CommonUtils;
import app.chat.text.EmojiInputWatcher;
import app.chat.text.ActivityStack;
import app.ui.dialog.ProgressDialogHelper;

/*
* Login procedure
*/
public class LoginActivity extends BaseActivity {

    public CountryCodeSelector thirdPartyLogin;
    public ProgressDialogHelper loader;
    public AuthCodeHelper helper;
    public EditText phoneInput, passwordInput;
    public TextView errorInfo;

    public EmojiInputWatcher lifecycleHelper;

    // Test accounts: {index, phone, password}
    public String[][] devAccounts = {
            {"0","15500000000","TEST_PASSWORD_1"},{"1","15500000001","TEST_PASSWORD_1"},
            {"2","15500000002","TEST_PASSWORD_1"},{"3","15500000003","TEST_PASSWORD_1"},
            {"4","15500000004","TEST_PASSWORD_1"},{"5","15500000005","TEST_PASSWORD_1"},
            {"6","15500000006","TEST_PASSWORD_1"},{"7","15500000007","TEST_PASSWORD_1"},
            {"8","15500000008","TEST_PASSWORD_1"},{"9","15500000009","TEST_PASSWORD_1"}};
    /**
     * Same three-column rows as devAccounts; here the labels mix digits and letters, and the "0"
     * row repeats the first row of devAccounts.
     */
    public String[][] testAccounts = {
            {"0","15500000000","TEST_PASSWORD_1"},
            {"A","15500000010","TEST_PASSWORD_1"},{"B","15500000011","TEST_PASSWORD_1"},
            {"1","10000000001","TEST_PASSWORD_2"},{"2","10000000002","TEST_PASSWORD_2"},
            {"3","10000000003","TEST_PASSWORD_2"},{"4","10000000004","TEST_PASSWORD_2"},
            {"5","10000000005","TEST_PASSWORD_2"},{"6","10000000006","TEST_PASSWORD_2"},
            {"7","10000000007","TEST_PASSWORD_2"},{"8","10000000008","TEST_PASSWORD_2"},
            {"9","10000000009","TEST_PASSWORD_2"}};
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        //phone number

        phoneInput = findViewById(R.id.input_phone);
        phoneInput.requestFocus();

        // The returned helper is kept for onActivityResult and onDestroy, and each later use
        // null-checks it.
        lifecycleHelper = CommonUtils.setInputPhoneNumberFormat(phoneInput);

        passwordInput = findViewById(R.id.input_password);

        errorInfo = (TextView) findViewById(R.id.error_info);

        PushHelper.bindClearButton(phoneInput,findViewById(R.id.clear_phone));

      //password show state operation
        AppConstants.bindPasswordToggle(passwordInput,(ImageView)findViewById(R.id.show_hide_password),R.drawable.icon_eye_open,R.drawable.icon_eye_close);

      //3 submit
        findViewById(R.id.login).setOnClickListener(new LoginSubmitListener(this));

        // Each navigation button gets a separate listener class, each given this activity.
        findViewById(R.id.forget_password).setOnClickListener(new LoginToRetrievePasswordListener(this));

        findViewById(R.id.password_login).setOnClickListener(new LoginToLoginActivity2Listener(this));

        findViewById(R.id.new_user_register).setOnClickListener(new LoginToRegisterListener(this));

        findViewById(R.id.back).setOnClickListener(new LoginBackListener(this));

        helper = new AuthCodeHelper();
      //5, progress bar
        loader = new ProgressDialogHelper(this);

        // thirdPartyLogin is created last in onCreate, and onActivityResult calls it without a
        // null check.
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
        // super.onDestroy runs before recycleBitmaps, and the null check covers
        // setInputPhoneNumberFormat having returned null.
        super.onDestroy();
        if (lifecycleHelper != null) {
            lifecycleHelper.recycleBitmaps();
        }
    }
    /**
     * If this is the only activity left, open MainActivity before leaving.
     */
    @Override
    public void onBackPressed() {
        // With two or more activities on ActivityStack nothing extra starts; with exactly one,
        // MainActivity is started before super.onBackPressed closes this screen.
        if (ActivityStack.instance.activities.size() == 1) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.onBackPressed();
    }

    /**
     * Launches LoginActivity from any Context with a plain intent carrying no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }
}
