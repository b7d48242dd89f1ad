// Part of the RongCloud IM SDK stand-in: runs client callbacks on the main thread, as the SDK delivers them.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

public final class UiThread {
    private static Handler handler;

    private UiThread() {
    }

    public static synchronized Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /** Posts r to the main thread (always later, never inline, so callers finish their own work first). */
    public static void post(Runnable r) {
        handler().post(r);
    }
}
