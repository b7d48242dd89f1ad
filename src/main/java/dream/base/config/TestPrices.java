package dream.base.config;

/**
 * Prices a test account may pay with, chosen by PriceIndexHelper's index. DEFAULT means the real
 * price.
 */
public final class TestPrices {

    public static final int DEFAULT = 0;

    public static final int[] PRICES = {DEFAULT, 1};
}
