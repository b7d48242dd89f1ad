package app.session;

import app.api.ApiConfig;

/**
 * Runs when the signed-in user's company changed: the company VIP message count belongs to the
 * company, so it is loaded again.
 */
public final class RefreshRunnable implements Runnable {

    public static final RefreshRunnable INSTANCE = new RefreshRunnable();

    private RefreshRunnable() {
    }

    @Override
    public void run() {
        if (AccountManager.instance.isLoggedIn()) {
            ApiConfig.tradeApi.getVipNotifyStatus().enqueue(new UnreadCountCallback<>());
        }
    }
}
