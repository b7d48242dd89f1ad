package dream.base.config;

import c.m.d.y7.PushHelper;

/**
 * Debug settings kept in the app's preferences: whether this is a test account, and whether a
 * test price is used for payments.
 */
public final class AppSettings {

    private static final AppSettings INSTANCE = new AppSettings();

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    public boolean isTestAccount() {
        return PushHelper.getBoolean2("test_account", false);
    }

    public boolean isTestPriceEnabled() {
        return PushHelper.getBoolean2("test_price_enabled", false);
    }
}
