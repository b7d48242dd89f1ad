package dream.base.util;

/**
 * Numbers read from text sent by the server.
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    /** The whole number in text, or defaultValue when text is null or not a whole number. */
    public static int parseInt(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
