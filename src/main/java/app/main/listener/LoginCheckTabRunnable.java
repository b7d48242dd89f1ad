/*
 * If the account is logged in, selects tab index 3 in MainActivity's tab manager, unless that tab
 * is already selected. Otherwise it starts LoginActivity from the tab manager's activity.
 */
package app.main.listener;

import app.session.AccountManager;

import com.fennovia.android.ui.login.LoginActivity;
import com.fennovia.android.ui.main.MainActivity;

public final class LoginCheckTabRunnable implements Runnable {
    public final MainActivity activity;

    @Override
    public final void run() {
        MainTabManager tabManager = this.activity.tabManager;
        if (AccountManager.instance.isLoggedIn()) {
            if (tabManager.selectedIndex != 3) {
                // tabViews must hold at least four entries, or get(3) throws
                // IndexOutOfBoundsException.
                tabManager.selectTab(tabManager.tabViews.get(3));
            }
        } else {
            LoginActivity.start(tabManager.activity);
        }
    }

    public LoginCheckTabRunnable(MainActivity activity) {
        this.activity = activity;
    }
}
