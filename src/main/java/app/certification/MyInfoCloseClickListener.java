/*
 * Click handler that delegates to MyInfoActivity.showCancelCertifyDialog, the same call made by
 * the refresh and reload click listeners.
 */
package app.certification;

import android.view.View;

import com.fennovia.android.ui.personal.MyInfoActivity;

public final class MyInfoCloseClickListener implements View.OnClickListener {
    public final MyInfoActivity activity;

    @Override
    public final void onClick(View view) {
        activity.showCancelCertifyDialog();
    }

    public MyInfoCloseClickListener(MyInfoActivity activity) {
        this.activity = activity;
    }
}
