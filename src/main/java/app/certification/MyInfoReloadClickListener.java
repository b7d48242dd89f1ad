/*
 * Click handler that calls MyInfoActivity.showCancelCertifyDialog, matching the close and refresh
 * click listeners.
 */
package app.certification;

import android.view.View;

import com.fennovia.android.ui.personal.MyInfoActivity;

public final class MyInfoReloadClickListener implements View.OnClickListener {
    public final MyInfoActivity activity;

    @Override
    public final void onClick(View view) {
        activity.showCancelCertifyDialog();
    }

    public MyInfoReloadClickListener(MyInfoActivity activity) {
        this.activity = activity;
    }
}
