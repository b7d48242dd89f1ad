/*
 * Each public method picks a content builder (plain text, one image or several images) and a
 * target, then hands both to send. send aims the intent at a named activity or, for Weibo, only at
 * the package, and starts it. Text goes as EXTRA_TEXT; images go as content Uris in EXTRA_STREAM
 * with a read grant, so the receiving app can open files from this app's storage. No method
 * returns a result, and a missing target ends in a toast.
 */
package dream.base.share;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.io.File;

import app.chat.text.CommonUtils;
import app.chat.text.FileUtils;

import com.fennovia.android.R;

/**
 * Shares text, one picture or several pictures straight to one screen of another app (WeChat,
 * QQ, Qzone, Weibo) with the system share intents, without the chooser. When the app is missing
 * a toast says so.
 */
public class ShareHelper {
    /**
     * Package names of the target apps; used alone with setPackage when no screen class is given.
     */
    private static final String WECHAT = "com.tencent.mm";
    private static final String QQ = "com.tencent.mobileqq";
    private static final String QZONE = "com.qzone";
    private static final String WEIBO = "com.sina.weibo";

    /**
     * Activity classes inside those packages, paired with their package in an explicit
     * ComponentName so the intent skips the system chooser.
     */
    private static final String WECHAT_CHAT = "com.tencent.mm.ui.tools.ShareImgUI";
    private static final String WECHAT_MOMENTS = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
    private static final String WECHAT_FAVORITE = "com.tencent.mm.ui.tools.AddFavoriteUI";
    private static final String QQ_CHAT = "com.tencent.mobileqq.activity.JumpActivity";
    private static final String QQ_PC = "com.tencent.mobileqq.activity.qfileJumpActivity";
    private static final String QQ_FAVORITE = "cooperation.qqfav.widget.QfavJumpActivity";
    private static final String QZONE_PUBLISH = "com.qzonex.module.operation.ui.QZonePublishMoodActivity";

    public static void shareTextToWeChatChat(Context context, String text) {
        send(context, textIntent(text), WECHAT, WECHAT_CHAT);
    }

    public static void shareTextToWeChatFavorite(Context context, String text) {
        send(context, textIntent(text), WECHAT, WECHAT_FAVORITE);
    }

    /**
     * Example: shareTextToQqChat(context, "hi") sends ACTION_SEND of type text/plain with
     * EXTRA_TEXT "hi" to the JumpActivity component of com.tencent.mobileqq.
     */
    public static void shareTextToQqChat(Context context, String text) {
        send(context, textIntent(text), QQ, QQ_CHAT);
    }

    public static void shareTextToQqPc(Context context, String text) {
        send(context, textIntent(text), QQ, QQ_PC);
    }

    public static void shareTextToQqFavorite(Context context, String text) {
        send(context, textIntent(text), QQ, QQ_FAVORITE);
    }

    public static void shareTextToQzone(Context context, String text) {
        send(context, textIntent(text), QZONE, QZONE_PUBLISH);
    }

    /**
     * Weibo has no screen class here, so the package alone receives the intent and Weibo decides
     * which of its screens handles it.
     */
    public static void shareTextToWeiboMessage(Context context, String text) {
        send(context, textIntent(text), WEIBO, null);
    }

    public static void shareImageToWeChatChat(Context context, String title, File file) {
        send(context, imageIntent(context, title, file), WECHAT, WECHAT_CHAT);
    }

    public static void shareImageToWeChatMoments(Context context, String title, File file) {
        send(context, imageIntent(context, title, file), WECHAT, WECHAT_MOMENTS);
    }

    public static void shareImageToWeChatFavorite(Context context, String title, File file) {
        send(context, imageIntent(context, title, file), WECHAT, WECHAT_FAVORITE);
    }

    public static void shareImageToQqChat(Context context, String title, File file) {
        send(context, imageIntent(context, title, file), QQ, QQ_CHAT);
    }

    public static void shareImageToQqPc(Context context, String title, File file) {
        send(context, imageIntent(context, title, file), QQ, QQ_PC);
    }

    public static void shareImageToQqFavorite(Context context, String title, File file) {
        send(context, imageIntent(context, title, file), QQ, QQ_FAVORITE);
    }

    public static void shareImageToQzone(Context context, String title, File file) {
        send(context, imageIntent(context, title, file), QZONE, QZONE_PUBLISH);
    }

    public static void shareImageToWeiboMessage(Context context, String title, File file) {
        send(context, imageIntent(context, title, file), WEIBO, null);
    }

    /**
     * Builds the same intent and target as shareImageToWeiboMessage and shareImageToWeibo; the
     * three differ only in name.
     */
    public static void shareImageToWeiboBlog(Context context, String title, File file) {
        send(context, imageIntent(context, title, file), WEIBO, null);
    }

    public static void shareImageToWeibo(Context context, String title, File file) {
        send(context, imageIntent(context, title, file), WEIBO, null);
    }

    /**
     * Several files go in one ACTION_SEND_MULTIPLE intent; the title is added as EXTRA_TITLE on
     * top of the intent ShareUtils builds.
     */
    public static void shareMultiImagesToWeChatChat(Context context, String title, File... files) {
        send(context, imagesIntent(context, title, files), WECHAT, WECHAT_CHAT);
    }

    public static void shareMultiImagesToWeChatMoments(Context context, String title, File... files) {
        send(context, imagesIntent(context, title, files), WECHAT, WECHAT_MOMENTS);
    }

    public static void shareMultiImagesToWeChatFavorite(Context context, String title, File... files) {
        send(context, imagesIntent(context, title, files), WECHAT, WECHAT_FAVORITE);
    }

    public static void shareMultiImagesToQqChat(Context context, String title, File... files) {
        send(context, imagesIntent(context, title, files), QQ, QQ_CHAT);
    }

    public static void shareMultiImagesToQqPc(Context context, String title, File... files) {
        send(context, imagesIntent(context, title, files), QQ, QQ_PC);
    }

    public static void shareMultiImagesToQqFavorite(Context context, String title, File... files) {
        send(context, imagesIntent(context, title, files), QQ, QQ_FAVORITE);
    }

    public static void shareMultiImagesToQzone(Context context, String title, File... files) {
        send(context, imagesIntent(context, title, files), QZONE, QZONE_PUBLISH);
    }

    public static void shareMultiImagesToWeiboMessage(Context context, String title, File... files) {
        send(context, imagesIntent(context, title, files), WEIBO, null);
    }

    public static void shareMultiImagesToWeiboBlog(Context context, String title, File... files) {
        send(context, imagesIntent(context, title, files), WEIBO, null);
    }

    /**
     * Text shares carry no title, only EXTRA_TEXT.
     */
    private static Intent textIntent(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }

    /**
     * FileUtils.getFileUri turns the file into the Uri put in EXTRA_STREAM, and
     * FLAG_GRANT_READ_URI_PERMISSION lets the started activity read it.
     */
    private static Intent imageIntent(Context context, String title, File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TITLE, title);
        intent.putExtra(Intent.EXTRA_STREAM, FileUtils.getFileUri(context, file, true));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * ShareUtils.imagesIntent already sets the type, the Uri list and the read grant, so only the
     * title is added here.
     */
    private static Intent imagesIntent(Context context, String title, File... files) {
        Intent intent = ShareUtils.imagesIntent(context, files);
        intent.putExtra(Intent.EXTRA_TITLE, title);
        return intent;
    }

    /** With no screen named, the app itself picks where the share goes. */
    private static void send(Context context, Intent intent, String packageName, String className) {
        // setComponent fixes both the app and the screen, while setPackage still lets the system
        // resolve the activity within that app by action and type.
        if (className == null) {
            intent.setPackage(packageName);
        } else {
            intent.setComponent(new ComponentName(packageName, className));
        }
        // startActivity throws ActivityNotFoundException when the package or the named screen is
        // not installed, or when no screen of the package accepts the intent; the catch turns that
        // into the share_app_not_installed toast instead of a crash.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CommonUtils.showToast(R.string.share_app_not_installed);
        }
    }
}
