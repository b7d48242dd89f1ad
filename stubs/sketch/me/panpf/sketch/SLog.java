// Stand-in for the Sketch image library's logger (me.panpf.sketch.SLog). A log call's mask is a level (low 16 bits:
// LEVEL_*) plus optional type bits (TYPE_*); isLoggable(mask) says whether such messages are written: its level is at
// least the current level and, for each type bit, that type is enabled. Messages go to android.util.Log; format
// arguments are applied with String.format.
package me.panpf.sketch;

import android.util.Log;

import java.util.Locale;

/**
 * The setters and isLoggable are synchronized on the class, and each message is tagged Sketch and
 * prefixed with its module and a period. With the level at LEVEL_INFO, isLoggable(LEVEL_DEBUG |
 * TYPE_ZOOM) is false because 2 < 4, while isLoggable(LEVEL_WARNING | TYPE_ZOOM) is true only
 * after openType(TYPE_ZOOM). A mask whose level bits are 0 is judged by its types alone.
 */
public final class SLog {
    public static final int LEVEL_VERBOSE = 1;
    public static final int LEVEL_DEBUG = 2;
    public static final int LEVEL_INFO = 4;
    public static final int LEVEL_WARNING = 8;
    public static final int LEVEL_ERROR = 16;
    public static final int LEVEL_NONE = 32;

    public static final int TYPE_FLOW = 0x10000;
    public static final int TYPE_CACHE = 0x20000;
    public static final int TYPE_ZOOM = 0x40000;
    public static final int TYPE_ZOOM_BLOCK_DISPLAY = 0x80000;
    public static final int TYPE_TIME = 0x100000;

    private static final String TAG = "Sketch";
    private static int level = LEVEL_INFO;
    private static int types = 0;

    private SLog() {
    }

    public static synchronized void setLevel(int newLevel) {
        level = newLevel;
    }

    public static synchronized int getLevel() {
        return level;
    }

    public static synchronized void openType(int typeMask) {
        types |= typeMask & 0xFFFF0000;
    }

    public static synchronized void closeType(int typeMask) {
        types &= ~(typeMask & 0xFFFF0000);
    }

    public static synchronized boolean isLoggable(int mask) {
        int maskLevel = mask & 0xFFFF;
        int maskTypes = mask & 0xFFFF0000;
        if (maskLevel != 0 && maskLevel < level) {
            return false;
        }
        return (maskTypes & ~types) == 0;
    }

    private static String text(String module, String format, Object... args) {
        String msg = format == null ? "null" : (args == null || args.length == 0 ? format : String.format(Locale.US, format, args));
        return module == null ? msg : module + ". " + msg;
    }

    public static void v(String module, String format, Object... args) {
        if (isLoggable(LEVEL_VERBOSE)) {
            Log.v(TAG, text(module, format, args));
        }
    }

    public static void d(String module, String format, Object... args) {
        if (isLoggable(LEVEL_DEBUG)) {
            Log.d(TAG, text(module, format, args));
        }
    }

    public static void i(String module, String format, Object... args) {
        if (isLoggable(LEVEL_INFO)) {
            Log.i(TAG, text(module, format, args));
        }
    }

    public static void w(String module, String format, Object... args) {
        if (isLoggable(LEVEL_WARNING)) {
            Log.w(TAG, text(module, format, args));
        }
    }

    public static void w(String module, Throwable t, String format, Object... args) {
        if (isLoggable(LEVEL_WARNING)) {
            Log.w(TAG, text(module, format, args), t);
        }
    }

    public static void e(String module, String format, Object... args) {
        if (isLoggable(LEVEL_ERROR)) {
            Log.e(TAG, text(module, format, args));
        }
    }

    public static void e(String module, Throwable t, String format, Object... args) {
        if (isLoggable(LEVEL_ERROR)) {
            Log.e(TAG, text(module, format, args), t);
        }
    }
}
