/*
 * Pull-to-refresh handler for MeFragment. It reloads the user data and follow counts, then writes
 * the cached followed-country count into its view.
 */
package app.certification;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.session.CountryCache;

public final class MyInfoRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final MeFragment owner;

    @Override
    public final void onRefresh() {
        MeFragment self = owner;
        self.loadUserData();
        self.loadFollowCounts();
        // Appending "" makes the count text, so setText shows the number instead of reading an int
        // as a string resource id.
        self.followCountryCountView.setText(CountryCache.instance.getCount() + "");
    }

    public MyInfoRefreshListener(MeFragment owner) {
        this.owner = owner;
    }
}
