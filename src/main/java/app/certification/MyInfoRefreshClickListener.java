/*
 * Click handler that calls MyInfoActivity.showCancelCertifyDialog, exactly as the close and reload
 * click listeners do.
 */
package app.certification;

import android.view.View;

import com.fennovia.android.ui.personal.MyInfoActivity;

public final class MyInfoRefreshClickListener implements View.OnClickListener {
    public final MyInfoActivity activity;

    @Override
    public final void onClick(View view) {
        activity.showCancelCertifyDialog();
    }

    public MyInfoRefreshClickListener(MyInfoActivity activity) {
        this.activity = activity;
    }
}
