/*
 * Each public method fixes one of the three WeChat scenes (chat session, moments timeline,
 * favourites) and one content kind. Text and bitmaps are wrapped in a WXMediaMessage here and
 * passed to send, which builds the SDK request. Links skip send and go to
 * PushHelper.shareWebToWeChat with the same scene constant.
 */
package dream.base.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import c.m.d.y7.PushHelper;

/**
 * Shares text, pictures and links through the WeChat SDK to a chat, the moments or the
 * favourites. The result comes back to the app's WeChat entry screen.
 */
public class WeChatShare {

    public static void shareTextToChat(Context context, String text, String description) {
        shareText(context, text, description, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * Moments takes no separate description, so the text doubles as it.
     */
    public static void shareTextToMoments(Context context, String text) {
        shareText(context, text, text, SendMessageToWX.Req.WXSceneTimeline);
    }

    public static void shareTextToFavorite(Context context, String text, String description) {
        shareText(context, text, description, SendMessageToWX.Req.WXSceneFavorite);
    }

    public static void shareBitmapToChat(Context context, Bitmap bitmap) {
        shareBitmap(context, bitmap, SendMessageToWX.Req.WXSceneSession);
    }

    public static void shareBitmapToMoments(Context context, Bitmap bitmap) {
        shareBitmap(context, bitmap, SendMessageToWX.Req.WXSceneTimeline);
    }

    public static void shareBitmapToFavorite(Context context, Bitmap bitmap) {
        shareBitmap(context, bitmap, SendMessageToWX.Req.WXSceneFavorite);
    }

    /**
     * Link shares pass the url, title, description, thumbnail and scene on unchanged; the WeChat
     * request for them is built inside PushHelper.
     */
    public static void shareLinkToChat(Context context, String url, String title, String description, Bitmap thumb) {
        PushHelper.shareWebToWeChat(context, url, title, description, thumb, SendMessageToWX.Req.WXSceneSession);
    }

    public static void shareLinkToMoments(Context context, String url, String title, String description, Bitmap thumb) {
        PushHelper.shareWebToWeChat(context, url, title, description, thumb, SendMessageToWX.Req.WXSceneTimeline);
    }

    public static void shareLinkToFavorite(Context context, String url, String title, String description, Bitmap thumb) {
        PushHelper.shareWebToWeChat(context, url, title, description, thumb, SendMessageToWX.Req.WXSceneFavorite);
    }

    /**
     * The text becomes the message body through WXTextObject; the description is set on the
     * enclosing message.
     */
    private static void shareText(Context context, String text, String description, int scene) {
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        WXMediaMessage message = new WXMediaMessage(textObject);
        message.description = description;
        send(context, message, scene);
    }

    /** A null bitmap (not loaded yet) sends nothing. */
    private static void shareBitmap(Context context, Bitmap bitmap, int scene) {
        if (bitmap == null) {
            return;
        }
        // The bitmap is handed to WXImageObject as it is, with no thumbnail set on the message.
        send(context, new WXMediaMessage(new WXImageObject(bitmap)), scene);
    }

    private static void send(Context context, WXMediaMessage message, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is the current time in milliseconds as text, so two requests sent within
        // the same millisecond carry the same value.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        // The scene decides the destination: WXSceneSession for a chat, WXSceneTimeline for
        // moments, WXSceneFavorite for favourites.
        req.scene = scene;
        WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID").sendReq(req);
    }
}
