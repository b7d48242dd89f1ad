/*
 * Click handler that runs MainActivity.initMainLayout on every click, regardless of the view
 * passed in.
 */
package app.main.listener;

import android.view.View;

import com.fennovia.android.ui.main.MainActivity;

public final class MainNavClickListener implements View.OnClickListener {
    public final MainActivity activity;

    @Override
    public final void onClick(View v) {
        this.activity.initMainLayout();
    }

    public MainNavClickListener(MainActivity activity) {
        this.activity = activity;
    }
}
