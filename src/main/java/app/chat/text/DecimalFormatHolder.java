package app.chat.text;

import java.text.DecimalFormat;

/**
 * Shows a number sent as text (a score, a trade rate) with at most two decimals: "4.5" stays
 * "4.5", "0.8567" gives "0.86", "3.00" gives "3". Blank text gives "", and text that is not a
 * number is shown as it came.
 */
public class DecimalFormatHolder {
    public static DecimalFormat decimalFormat = new DecimalFormat("0.##");

    public static String format(String value) {
        if (CommonUtils.isBlank(value)) {
            return "";
        }
        try {
            return decimalFormat.format(Double.parseDouble(value.trim()));
        } catch (NumberFormatException e) {
            return value;
        }
    }
}
