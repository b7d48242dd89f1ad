package com.fennovia.android.util;

import app.industry.select.AppUtils;

/**
 * HS codes as the goods screens show them, and the letter shown for a company without a logo.
 */
public final class GoodsCodeFormatter {

    private GoodsCodeFormatter() {
    }

    /** "8471300000" gives "8471.300000": a dot after the heading. Null gives "". */
    public static String format(String code) {
        return AppUtils.formatCode4(code);
    }

    /** Same form as format. */
    public static String formatCode(String code) {
        return AppUtils.formatCode4(code);
    }

    /** The first character of the name, upper-cased; "" for a blank name. */
    public static String getFirstChar(String name) {
        if (name == null || name.trim().isEmpty()) {
            return "";
        }
        return name.trim().substring(0, 1).toUpperCase();
    }
}
