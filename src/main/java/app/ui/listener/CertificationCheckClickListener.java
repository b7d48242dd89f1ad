/*
 * Allows the add-friend screen only when both sides are certified as real employees. The current
 * account is checked first; if it fails, a toast is shown and UserCertificationActivity opens.
 * Otherwise the viewed user must also be certified before AddFriendActivity starts with
 * activity.userId; if not, only a toast appears.
 */
package app.ui.listener;

import android.content.Intent;
import android.view.View;

import c.m.d.y7.PushHelper;

import com.fennovia.android.R;
import com.fennovia.android.bean.UserData;
import com.fennovia.android.ui.personal.UserCertificationActivity;
import com.fennovia.android.ui.user_home.AddFriendActivity;
import com.fennovia.android.ui.user_home.UserHomeActivity;

import app.chat.text.CommonUtils;
import app.session.AccountManager;

/**
 * 申请添加好友
 */
public final class CertificationCheckClickListener implements View.OnClickListener {

    public final UserHomeActivity activity;

    public CertificationCheckClickListener(UserHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        UserHomeActivity activity = this.activity;
        UserData currentUser = AccountManager.instance.userData;
        // A null userData in AccountManager counts as uncertified and takes the certification
        // branch.
        if (currentUser != null && currentUser.isRealEmployee()) {
            UserData userData = activity.userData;
            if (userData != null && userData.isRealEmployee()) {
                PushHelper.startActivityWithString(activity, AddFriendActivity.class, activity.userId);
            } else {
                // 对方未认证
                CommonUtils.showToast(R.string.need_target_certificate);
            }
        } else {
            CommonUtils.showToast(R.string.need_self_certificate);
            // 打开实名认证页面
            activity.startActivity(new Intent(activity, UserCertificationActivity.class));
        }
    }

}
