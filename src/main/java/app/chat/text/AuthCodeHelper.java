/*
 * Validates phone, password and auth-code input read from EditText fields, and drives a resend
 * countdown on a TextView. Each is*Valid method trims its field's text into a public field, shows
 * a localized toast on failure and returns whether the value passed. getHashedPassword reads the
 * password that isPasswordValid stored. startCountdown hands the view to a main-looper handler,
 * which updates it once a second until the count reaches zero or stopCountdown clears the pending
 * messages.
 */
package app.chat.text;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.helper.UiHelper;

import com.fennovia.android.R;

import dream.base.ui.DreamApp;

import java.lang.ref.SoftReference;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;
import java.util.regex.Pattern;

public class AuthCodeHelper {
    public String authCode;
    /**
     * Bound to the main looper, so handleMessage runs on the UI thread and may change the
     * TextView. This one instance serves every countdown the helper starts.
     */
    public CountdownHandler countdownHandler = new CountdownHandler(Looper.getMainLooper());
    public String password;
    public String phone;

    public static class CountdownHandler extends Handler {
        /**
         * A soft reference, so the handler does not keep the view alive. Once the reference is
         * cleared, the countdown stops silently.
         */
        public SoftReference<TextView> viewRef;

        public CountdownHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            // Each message with what 100 carries the seconds left in arg1, and each one posts its
            // successor a second later with arg1 lowered by one. Starting from 60, the view shows
            // "60s " down to "1s ". The 0 message arrives 60 seconds after the first and restores
            // the enabled label.
            if (message.what == 100) {
                // If the view has been collected, no further message is sent, so the chain ends
                // here.
                TextView textView = this.viewRef.get();
                if (textView != null) {
                    int i = message.arg1;
                    if (i == 0) {
                        textView.setEnabled(true);
                        textView.setText(R.string.get_auth_code);
                        textView.setTextColor(-16748553);
                        return;
                    }
                    textView.setEnabled(false);
                    textView.setText(i + "s ");
                    textView.setTextColor(-5789785);
                    int remaining = i - 1;
                    Message obtainMessage = obtainMessage(100);
                    obtainMessage.arg1 = remaining;
                    sendMessageDelayed(obtainMessage, 1000L);
                }
            }
        }
    }

    /**
     * Hashes the password stored by the most recent isPasswordValid call, so call that method
     * first.
     */
    public String getHashedPassword() {
        try {
            return CommonUtils.md5(this.password);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return this.password;
        }
    }

    /**
     * The trimmed text is stored even when it fails the check. It passes only at exactly six
     * characters, so "12345" and "1234567" both show the toast.
     */
    public boolean isAuthCodeValid(EditText editText) {
        this.authCode = UiHelper.getTrimmedText(editText);
        if (!CommonUtils.isBlank(this.authCode) && this.authCode.length() == 6) {
            return true;
        }
        CommonUtils.showToastText(DreamApp.getLocalizedString(R.string.input_6_auth_code));
        return false;
    }

    /**
     * Passes at six or more characters after trimming. The field keeps the text whether or not it
     * passes.
     */
    public boolean isPasswordValid(EditText editText) {
        this.password = UiHelper.getTrimmedText(editText);
        if (!CommonUtils.isBlank(this.password) && this.password.length() >= 6) {
            return true;
        }
        CommonUtils.showToastText(DreamApp.getLocalizedString(R.string.input_6_password));
        return false;
    }

    public boolean isPhoneValid(EditText editText) {
        this.phone = UiHelper.getTrimmedText(editText);
        if (CommonUtils.isBlank(this.phone)) {
            CommonUtils.showToastText(DreamApp.getLocalizedString(R.string.phone_not_empty));
            return false;
        }
        String phone = this.phone;
        boolean matches;
        if (phone != null) {
            // The pattern is compiled on every call, and matches() requires the whole trimmed text
            // to fit it, not just a part.
            Pattern pattern = Pattern.compile(PhonePatterns.INSTANCE.getPhonePattern());
            matches = pattern.matcher(phone).matches();
        } else {
            matches = false;
        }
        if (!matches) {
            CommonUtils.showToastText(DreamApp.getLocalizedString(R.string.input_valid_phone_num));
            return false;
        }
        return true;
    }

    /**
     * Points the handler at this view and posts the first message at once. When str equals "86"
     * the count starts at 60, otherwise at 120.
     */
    public void startCountdown(TextView textView, String str) {
        CountdownHandler countdownHandler = this.countdownHandler;
        Objects.requireNonNull(countdownHandler);
        countdownHandler.viewRef = new SoftReference<>(textView);
        Handler handler = this.countdownHandler;
        handler.sendMessage(handler.obtainMessage(100, "86".equals(str) ? 60 : 120, 0));
    }

    /**
     * Removes pending countdown messages. The view keeps what it showed last, disabled with its
     * seconds text, until something else resets it.
     */
    public void stopCountdown() {
        this.countdownHandler.removeMessages(100);
    }
}
