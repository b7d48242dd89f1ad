/*
 * A single Handler on the main looper, shared across the app for posting work to the UI thread.
 */
package app.chat.text;

import android.os.Handler;
import android.os.Looper;

public class MainHandlerHolder {
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
}
