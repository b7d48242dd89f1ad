/*
 * Converts dp to pixels using the app's display density, and caches common sizes as static pixel
 * values.
 */
package app.chat.text;

import dream.base.ui.DreamApp;

public class DimenUtils {
    /**
     * These are computed once, when the class is first loaded, from DreamApp.instance. That
     * instance must exist before any member here is touched.
     */
    public static int size1Dp = dpToPx(1.0f);
    public static int size2Dp = dpToPx(2.0f);
    public static int size4Dp = dpToPx(4.0f);
    public static int size6Dp = dpToPx(6.0f);
    public static int size8Dp = dpToPx(8.0f);
    public static int size10Dp = dpToPx(10.0f);
    public static int size12Dp = dpToPx(12.0f);
    public static int size14Dp = dpToPx(14.0f);
    public static int size16Dp = dpToPx(16.0f);
    public static int size18Dp = dpToPx(18.0f);
    public static int size20Dp = dpToPx(20.0f);
    public static int size22Dp = dpToPx(22.0f);
    public static int size30Dp = dpToPx(30.0f);
    /** Room added to a measured text width so that a glyph's overhang is not cut off. */
    public static int extraWidth = dpToPx(2.0f);

    /**
     * Keeps the fraction: 3 dp at density 2.75 gives 8.25.
     */
    public static float dpToPxFloat(float dp) {
        return dp * DreamApp.instance.getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(float dp) {
        // Truncates toward zero: 1 dp at density 1.5 gives 1 pixel, and 3 dp at 2.75 gives 8.
        return (int) (dp * DreamApp.instance.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth() {
        // The current screen width in pixels, read on each call, so it follows rotation.
        return DreamApp.instance.getResources().getDisplayMetrics().widthPixels;
    }
}
