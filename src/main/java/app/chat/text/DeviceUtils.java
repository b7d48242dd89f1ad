/*
 * Static device helpers: a runtime-permission check and a read of one system property through the
 * getprop command.
 */
package app.chat.text;

import android.content.Context;
import android.os.Build;

import androidx.core.content.ContextCompat;

import app.zalnovo.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The brand and model fields are plain static slots, never set by the methods here.
 */
public class DeviceUtils {
    public static String brand;
    public static String model;

    public static boolean hasPermissions(Context context, String[] permissions) {
        // Before API 23 permissions are granted at install time, so the check always passes.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        for (String permission : permissions) {
            // Returns on the first permission not granted (anything other than 0). An empty array
            // returns true.
            if (ContextCompat.checkSelfPermission(context, permission) != 0) {
                return false;
            }
        }
        return true;
    }

    public static String getSystemProperty(String str) {
        BufferedReader bufferedReader = null;
        Process exec = null;
        try {
            // Runs "getprop <name>" and keeps only the first line of its output, which is null if
            // the command prints nothing.
            exec = Runtime.getRuntime().exec("getprop " + str);
            bufferedReader = new BufferedReader(new InputStreamReader(exec.getInputStream()), 1024);
            String readLine = bufferedReader.readLine();
            bufferedReader.close();
            return readLine;
        } catch (IOException e) {
            // On an I/O failure the error is logged under the MobileBrandUtils2 tag and null is
            // returned, the same as for a missing property.
            String message = "Unable to read prop " + str;
            Object[] args = {e};
            Logger.withTag("MobileBrandUtils2").logFormatted(6, null, message, args);
            return null;
        } finally {
            // The process is destroyed and the reader closed on every path. Closing again after
            // the close in the try block is harmless for a BufferedReader.
            if (exec != null) {
                exec.destroy();
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
