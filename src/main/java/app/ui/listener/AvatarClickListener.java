/*
 * Opens the avatar viewer for the user shown on UserHomeActivity. A click does nothing until the
 * activity's userData has loaded, and nothing when the picture URL is blank, so on this path
 * ImageActivity never receives a blank address.
 */
package app.ui.listener;

import android.view.View;

import com.fennovia.android.bean.UserData;
import com.fennovia.android.ui.common.ImageActivity;
import com.fennovia.android.ui.user_home.UserHomeActivity;

import app.chat.text.CommonUtils;

/**
 * 查看头像
 */
public final class AvatarClickListener implements View.OnClickListener {

    public final UserHomeActivity activity;

    public AvatarClickListener(UserHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        UserHomeActivity activity = this.activity;
        UserData userData = activity.userData;
        if (userData != null) {
            String pic = userData.getPic();
            if (!CommonUtils.isBlank(pic)) {
                ImageActivity.start(activity, pic);
            }
        }
    }

}
