package app.chat.text;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * Hands a link, phone number, e-mail address or file to the app on the device that handles it.
 * Nothing happens when no app can take it.
 */
public final class BrowserOpener {

    private static final String TAG = "BrowserOpener";

    private BrowserOpener() {
    }

    /** Opens the web address in the browser. */
    public static void openUrl(Context context, String url) {
        if (context == null || CommonUtils.isBlank(url)) {
            return;
        }
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim())));
    }

    /** Same as openUrl. */
    public static void open(Context context, String url) {
        openUrl(context, url);
    }

    /** Opens the dialer with the number filled in. */
    public static void callPhone(Context context, String phone) {
        if (context == null || CommonUtils.isBlank(phone)) {
            return;
        }
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim())));
    }

    /** Same as callPhone: the text is a phone number. */
    public static void openLink(Context context, String phone) {
        callPhone(context, phone);
    }

    /**
     * Opens a mail app on a new mail to the address. cc and bcc may be null; a null or blank
     * chooser title shows the apps without a title.
     */
    public static void sendEmail(Context context, String to, String cc, String bcc, String chooserTitle,
                                 String subject, String text) {
        if (context == null || CommonUtils.isBlank(to)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to.trim()));
        if (!CommonUtils.isBlank(cc)) {
            intent.putExtra(Intent.EXTRA_CC, new String[]{cc});
        }
        if (!CommonUtils.isBlank(bcc)) {
            intent.putExtra(Intent.EXTRA_BCC, new String[]{bcc});
        }
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        start(context, Intent.createChooser(intent, CommonUtils.isBlank(chooserTitle) ? null : chooserTitle));
    }

    /** Same as sendEmail: the text is an e-mail address. */
    public static void openWebPage(Context context, String to, String cc, String bcc, String chooserTitle,
                                   String subject, String text) {
        sendEmail(context, to, cc, bcc, chooserTitle, subject, text);
    }

    /** Opens the downloaded file in an app for its type. */
    public static void openFile(Context context, File file) {
        if (context == null || file == null || !file.exists()) {
            return;
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String type = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileUtils.getFileUri(context, file, true), type == null ? "*/*" : type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(context, intent);
    }

    /** Starts the system installer on the downloaded APK. */
    public static void installApk(Context context, File apkFile) {
        if (context == null || apkFile == null || !apkFile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileUtils.getFileUri(context, apkFile, true), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CommonUtils.logError(TAG, "no app for " + intent);
        }
    }
}
