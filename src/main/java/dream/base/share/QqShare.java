package dream.base.share;

import android.content.Context;

/**
 * Shares a link to a QQ friend or to Qzone. Without the QQ SDK the title, the summary and the
 * link go as one text, and the picture is left out.
 */
public class QqShare {

    public static void shareToQqFriend(Context context, String title, String summary, String targetUrl, String imageUrl) {
        ShareHelper.shareTextToQqChat(context, linkText(title, summary, targetUrl));
    }

    public static void shareToQzone(Context context, String title, String summary, String targetUrl, String imageUrl) {
        ShareHelper.shareTextToQzone(context, linkText(title, summary, targetUrl));
    }

    private static String linkText(String title, String summary, String targetUrl) {
        return title + "\n" + summary + "\n" + targetUrl;
    }
}
