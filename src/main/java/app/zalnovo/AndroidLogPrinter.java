/*
 * Writes each line to the Android log, using NO_TAG when the tag is null.
 */
package app.zalnovo;

import android.util.Log;

public class AndroidLogPrinter implements LogPrinter {
    @Override
    public void print(int i, String str, String str2) {
        if (str == null) {
            str = "NO_TAG";
        }
        Log.println(i, str, str2);
    }
}
