/*
 * Top-bar back handler that finishes the activity directly. It skips the onBackPressed path that
 * BackPressedClick uses.
 */
package app.widget.topbar.listeners;

import android.app.Activity;
import android.view.View;

import com.fennovia.android.ui.widget.top_area.TopBlackAreaLayout;

public final class FinishTopClick implements View.OnClickListener {
    public final Activity activity;

    public FinishTopClick(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;
        int i = TopBlackAreaLayout.DEFAULT_FLAG;
        activity.finish();
    }
}
