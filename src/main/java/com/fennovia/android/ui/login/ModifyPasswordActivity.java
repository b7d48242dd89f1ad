/*
 * Changes a signed-in user's password using three fields built from one repeated layout by
 * setupPasswordField. The save button starts translucent, and updateSaveButton switches it to the
 * pressable drawable only when all three fields are non-blank; text callbacks on each field and
 * the submit and forgot-password listeners are all given this activity. Focus is handled by a
 * runnable posted 800 ms after onCreate on the main handler.
 */
package com.fennovia.android.ui.login;

import android.os.Bundle;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.login.FocusPasswordRunnable;
import app.login.ModifyPasswordCallbackOne;
import app.login.ModifyPasswordCallbackThree;
import app.login.ModifyPasswordCallbackTwo;
import app.login.ModifyPasswordSubmitListener;
import app.login.ModifyPasswordToRetrieveListener;
import c.m.d.y7.PushHelper;

import com.fennovia.android.R;

import app.base.BaseActivity;
import app.chat.text.AuthCodeHelper;
import app.chat.text.CommonUtils;
import app.chat.text.MainHandlerHolder;
import app.chat.text.PasswordVisibilityToggleListener;
import app.ui.dialog.ProgressDialogHelper;

/**
 * update password in newpage 
 */
public class ModifyPasswordActivity extends BaseActivity {

    public EditText oldPassword, newPassword, confirmPassword;
    public AuthCodeHelper helper;
    public ProgressDialogHelper loader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        initTopAreaById(R.string.modify_password);
        //Current password
        oldPassword = setupPasswordField(R.id.old_pwd, R.string.current_password, R.string.input_current_password);
        //new password
        newPassword = setupPasswordField(R.id.new_pwd, R.string.new_password,R.string.input_new_password);
      //Confirm
        confirmPassword = setupPasswordField(R.id.re_new_pwd, R.string.new_password_again,R.string.input_new_password_again);

        // The focus step runs 800 ms later on the main handler, after onCreate has returned.
        MainHandlerHolder.mainHandler.postDelayed(new FocusPasswordRunnable(this),800);

      //Save Status
        TextView btSave = findViewById(R.id.save);
        // Same color as the else branch of updateSaveButton, so the button starts in the
        // not-all-filled look.
        btSave.setBackgroundColor(0x4C0084FF);

        // Callback names do not follow field order: Two watches the old field, Three the new field
        // and One the confirm field.
        PushHelper.listenText(oldPassword, new ModifyPasswordCallbackTwo(this));
        PushHelper.listenText(newPassword, new ModifyPasswordCallbackThree(this));
        PushHelper.listenText(confirmPassword, new ModifyPasswordCallbackOne(this));

        btSave.setOnClickListener(new ModifyPasswordSubmitListener(this));

        findViewById(R.id.forget_password).setOnClickListener(new ModifyPasswordToRetrieveListener(this));
        helper = new AuthCodeHelper();
        loader = new ProgressDialogHelper(this);
    }

    /**
     * Example: old "abc", new "abc1" and confirm blank leave enabled false, so the translucent
     * color stays; only the background changes, and the click listener stays attached either way.
     */
    public final void updateSaveButton() {
        String  pwd = oldPassword.getText().toString(),
                rePwd = newPassword.getText().toString(),
                reNewPwd = confirmPassword.getText().toString();
        boolean enabled = CommonUtils.isNotBlank(pwd) && CommonUtils.isNotBlank(rePwd) && CommonUtils.isNotBlank(reNewPwd);
        // The button is looked up again on each call rather than kept in a field.
        TextView btSave = (TextView) findViewById(R.id.save);
        if (enabled) {
            btSave.setBackgroundResource(R.drawable.pressed_0084ff_0072dd_corner4);
        } else {
            btSave.setBackgroundColor(0x4C0084FF);
        }
    }

    /**
     * viewId must name a ViewGroup holding title, input_password and password_eye; searching
     * inside it lets all three fields reuse the same child ids.
     */
    public final EditText setupPasswordField(int viewId, int title, int hint) {
        ViewGroup field = (ViewGroup) findViewById(viewId);
        TextView fieldTitle = field.findViewById(R.id.title);
        fieldTitle.setText(title);
        EditText input = (EditText) field.findViewById(R.id.input_password);
        input.setHint(hint);
        final ImageView eye = (ImageView) field.findViewById(R.id.password_eye);
        // Start hidden; the eye toggles visibility
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        eye.setImageResource(R.drawable.icon_eye_close);
        // The listener is given the input, the eye, and the closed and open icons in that order.
        eye.setOnClickListener(new PasswordVisibilityToggleListener(input,eye,R.drawable.icon_eye_close,R.drawable.icon_eye_open));
        return input;
    }

    @Override
    public boolean needsLogin() {
        return true;
    }

    @Override
    public boolean useLightStatusBar() {
        return true;
    }
}
