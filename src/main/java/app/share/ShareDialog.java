package app.share;

import android.content.Context;
import android.graphics.Bitmap;

import app.chat.text.CommonUtils;
import app.dialog2.ListDialog;

import c.m.d.y7.PushHelper;

import com.fennovia.android.R;

import dream.base.ui.DreamApp;

/**
 * Bottom list for sharing a web page: to a WeChat chat, to WeChat Moments, as a copied link or
 * through another app. The WeChat result comes back as an event from the WeChat entry screen;
 * lastShowTime tells a screen whether the dialog it opened is the last one shown.
 */
public class ShareDialog extends ListDialog {

    private static final int SCENE_SESSION = 0;
    private static final int SCENE_TIMELINE = 1;
    private static final int THUMB_SIZE = 150;

    /** When a share dialog was last shown, in milliseconds; 0 before the first. */
    public static long lastShowTime;

    public final String title;
    public final String desc;
    public final String link;
    public final String imageUrl;

    public ShareDialog(Context context, String title, String desc, String link, String imageUrl) {
        super(context);
        this.title = title == null ? "" : title;
        this.desc = desc == null ? "" : desc;
        this.link = link == null ? "" : link;
        this.imageUrl = imageUrl;
        setItems(new String[]{
                DreamApp.getLocalizedString(R.string.wechat),
                DreamApp.getLocalizedString(R.string.wechat_moments),
                DreamApp.getLocalizedString(R.string.copy),
                DreamApp.getLocalizedString(R.string.share_more)});
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            switch (position) {
                case 0:
                    shareToWeChat(SCENE_SESSION);
                    break;
                case 1:
                    shareToWeChat(SCENE_TIMELINE);
                    break;
                case 2:
                    PushHelper.copyToClipboard(this.link);
                    CommonUtils.showToast(R.string.copy_complete);
                    break;
                default:
                    PushHelper.shareText(getContext(), this.title + "\n" + this.desc + "\n" + this.link);
                    break;
            }
        });
    }

    @Override
    public void show() {
        lastShowTime = System.currentTimeMillis();
        super.show();
    }

    /** Sends the page to WeChat, with the image as its thumbnail when there is one. */
    private void shareToWeChat(int scene) {
        Context context = getContext();
        if (!PushHelper.isWeChatInstalled(context)) {
            CommonUtils.showToast(R.string.install_wechat);
            return;
        }
        if (CommonUtils.isBlank(imageUrl)) {
            PushHelper.shareWebToWeChat(context, link, title, desc, null, scene);
        } else {
            PushHelper.loadBitmap(imageUrl, THUMB_SIZE, THUMB_SIZE,
                    (Bitmap bitmap) -> PushHelper.shareWebToWeChat(context, link, title, desc, bitmap, scene));
        }
    }
}
