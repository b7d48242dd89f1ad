/*
 * Opens UserOperationActivity for the profile on the home screen, passing the loaded UserData
 * under the "user_data" extra. Until that data has loaded, a click does nothing, and the receiving
 * screen must read the same key.
 */
package app.ui.listener;

import android.content.Intent;
import android.view.View;

import com.fennovia.android.bean.UserData;
import com.fennovia.android.ui.user_home.UserHomeActivity;
import com.fennovia.android.ui.user_home.UserOperationActivity;

/**
 * 更多操作
 */
public final class OpenOperationClickListener implements View.OnClickListener {

    public final UserHomeActivity activity;

    public OpenOperationClickListener(UserHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        UserHomeActivity activity = this.activity;
        UserData userData = activity.userData;
        if (userData != null) {
            // 打开操作页面
            Intent intent = new Intent(activity, UserOperationActivity.class);
            intent.putExtra("user_data", userData);
            activity.startActivity(intent);
        }
    }

}
