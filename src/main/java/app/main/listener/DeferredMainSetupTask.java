/*
 * Runnable for MainActivity that calls checkNotificationAndDialogs only when needFirstPageGuide is
 * false. While the guide is pending, it does nothing.
 */
package app.main.listener;

import com.fennovia.android.ui.main.MainActivity;

public final class DeferredMainSetupTask implements Runnable {
    public final MainActivity activity;

    @Override
    public final void run() {
        if (!this.activity.needFirstPageGuide) {
            this.activity.checkNotificationAndDialogs();
        }
    }

    public DeferredMainSetupTask(MainActivity activity) {
        this.activity = activity;
    }
}
