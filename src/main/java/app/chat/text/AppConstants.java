package app.chat.text;

import android.widget.EditText;
import android.widget.ImageView;

/**
 * Constants and small view helpers shared by the login screens.
 */
public final class AppConstants {

    public static final String TAG = "AppConstants";

    /**
     * Lets the eye icon show or hide the password. The icon shows closeRes while the password is
     * hidden and openRes while it is visible.
     */
    public static void bindPasswordToggle(EditText editText, ImageView icon, int openRes, int closeRes) {
        icon.setOnClickListener(new PasswordVisibilityToggleListener(editText, icon, closeRes, openRes));
    }
}
