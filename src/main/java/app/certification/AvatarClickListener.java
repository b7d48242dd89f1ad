/*
 * Opens the current account's profile picture full-screen in ImageActivity when the avatar view in
 * MeFragment is tapped.
 */
package app.certification;

import android.view.View;

import com.fennovia.android.bean.UserData;
import com.fennovia.android.ui.common.ImageActivity;

import app.chat.text.CommonUtils;
import app.session.AccountManager;

public final class AvatarClickListener implements View.OnClickListener {
    public final MeFragment fragment;

    public AvatarClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        UserData userData = AccountManager.instance.userData;
        // Nothing opens when AccountManager holds no user or the picture value is blank, so
        // tapping a default avatar does nothing.
        if (userData != null) {
            String pic = userData.getPic();
            if (!CommonUtils.isBlank(pic)) {
                ImageActivity.start(fragment.context, pic);
            }
        }
    }
}
