/*
 * Validates the old, new and confirm password fields in that order, checks that new and confirm
 * match, and sends a change-password request that ModifyPasswordCallback handles. Each hashed
 * value is read from the shared helper right after its field passes validation, so the order of
 * each check and its read matters.
 */
package app.login;

import android.view.View;

import com.fennovia.android.R;
import com.fennovia.android.ui.login.ModifyPasswordActivity;

import app.api.ApiConfig;
import app.api.UserApi;
import app.api.callback.ResultCallback;
import app.chat.text.CommonUtils;

import retrofit2.Call;

public final class ModifyPasswordSubmitListener implements View.OnClickListener {

    public final ModifyPasswordActivity activity;

    public ModifyPasswordSubmitListener(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ModifyPasswordActivity activity = this.activity;
        if (!activity.helper.isPasswordValid(activity.oldPassword)) {
            return;
        }
        // Captured now, before the helper validates the next field.
        String hashedOldPassword = activity.helper.getHashedPassword();
        activity = this.activity;
        if (!activity.helper.isPasswordValid(activity.newPassword)) {
            return;
        }
        String hashedNewPassword = activity.helper.getHashedPassword();
        activity = this.activity;
        if (!activity.helper.isPasswordValid(activity.confirmPassword)) {
            return;
        }
        // Compares the hashed new password with the value read after the confirm check; a mismatch
        // shows a toast and returns, so the button stays enabled.
        if (!hashedNewPassword.equals(activity.helper.getHashedPassword())) {
            CommonUtils.showToast(R.string.pwd_not_equal);
            return;
        }
        // Disabled only after every check passes; ModifyPasswordCallback re-enables it in
        // onFinish.
        view.setEnabled(false);
        activity = this.activity;
        activity.loader.showSpinnerDialog(R.string.modify_pwd_now, true, false);
        UserApi api = (UserApi)ApiConfig.userApi;
        Call call = api.changePassword(hashedOldPassword, hashedNewPassword);
        activity.enqueueCall(call, (ResultCallback)new ModifyPasswordCallback(activity, view));
    }
}
