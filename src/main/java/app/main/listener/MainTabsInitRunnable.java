/*
 * Runnable that calls initSdkAndUser and then showSplashPages on MainActivity, so the splash pages
 * start only after that setup call returns.
 */
package app.main.listener;

import com.fennovia.android.ui.main.MainActivity;

public final class MainTabsInitRunnable implements Runnable {
    public final MainActivity activity;

    @Override
    public final void run() {
        this.activity.initSdkAndUser();
        this.activity.showSplashPages();
    }

    public MainTabsInitRunnable(MainActivity activity) {
        this.activity = activity;
    }
}
