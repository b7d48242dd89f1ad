package dream.base.manager;

import c.m.d.y7.PushHelper;

/**
 * The index into TestPrices.PRICES chosen for test payments, kept in the app's preferences.
 */
public final class PriceIndexHelper {

    public static int getIndex() {
        return PushHelper.getInt2("test_price_index", 0);
    }
}
