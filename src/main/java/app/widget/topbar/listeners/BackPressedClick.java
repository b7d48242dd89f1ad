/*
 * Top-bar back handler that delegates to the activity's onBackPressed, so any back-press override
 * in that activity runs. FinishTopClick, by contrast, finishes the activity directly.
 */
package app.widget.topbar.listeners;

import android.app.Activity;
import android.view.View;

import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout;

public final class BackPressedClick implements View.OnClickListener {
    public final Activity activity;

    public BackPressedClick(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;
        int i = TopWhiteAreaLayout.DEFAULT_FLAG;
        activity.onBackPressed();
    }
}
