/*
 * Responds to a swipe-to-refresh gesture by reloading the user's data and then the detail
 * fragment's page.
 */
package app.ui.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fennovia.android.ui.user_home.UserHomeActivity;

public final class UserHomeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final UserHomeActivity activity;

    public UserHomeRefreshListener(UserHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        // Both loads start on each refresh; true is passed unchanged to detailFragment.loadPage,
        // whose meaning depends on that method.
        activity.loadUserData();
        activity.detailFragment.loadPage(true);
    }
}
