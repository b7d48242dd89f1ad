// Stand-in for the RongCloud RTC SDK logger (cn.rongcloud.rtc.utils.FinLog): writes to android.util.Log.
package cn.rongcloud.rtc.utils;

import android.util.Log;

public final class FinLog {
    private FinLog() {
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
