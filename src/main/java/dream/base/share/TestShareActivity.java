/*
 * A manual test screen that lists share actions and runs one per tapped row. In shareByOption each
 * row position maps to one call into WeChatShare, ShareUtils, ShareHelper or QqShare. onCreate
 * starts an asynchronous image load whose bitmap becomes sharedBitmap and is saved to bitmapFile,
 * and it copies a drawable resource to imageFile. File-based options check that the files exist
 * before sharing, while bitmap-based options pass sharedBitmap as it stands at tap time. Share
 * results arrive as TextHolder events through EventBus and are shown as toasts.
 */
package dream.base.share;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennovia.android.R;
import app.common.model.TextHolder;

import dream.base.image.ImageListener;
import dream.base.image.ImageRequest;
import dream.base.storage.AppStorage;
import app.chat.text.CommonUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TestShareActivity extends AppCompatActivity {
    /**
     * A label's array index is the case number in shareByOption, so inserting, removing or
     * reordering labels must be matched there; the 40 labels cover positions 0 to 39, and the
     * blank lines only group them.
     */
    private static final String[] shareOptions = {
            "分享文字到微信聊天",
            "分享文字到微信朋友圈",
            "分享文字到微信收藏",
            "分享图片到微信聊天",
            "分享图片到微信朋友圈",
            "分享图片到微信收藏",
            "分享链接到微信聊天",
            "分享链接到微信朋友圈",
            "分享链接到微信收藏",

            "简单的发送文字",
            "发送资源图片",
            "发送多张图片",

            "文字 -> 微信聊天",
            "文字 -> 微信收藏",
            "文字 -> qq聊天",
            "文字 -> qq传送到电脑",
            "文字 -> qq收藏",
            "文字 -> qq空间",
            "文字 -> 新浪微博私信",
            "单图 -> 微信聊天",
            "单图 -> 微信朋友圈",
            "单图 -> 微信收藏",
            "单图 -> qq聊天",
            "单图 -> qq传送到电脑",
            "单图 -> qq收藏",
            "单图 -> qq空间",
            "单图 -> 新浪微博私信",
            "单图 -> 新浪微博故事",
            "单图 -> 新浪微博",
            "多图 -> 微信聊天",
            "多图 -> 微信朋友圈 不支持",
            "多图 -> 微信收藏",
            "多图 -> qq聊天",
            "多图 -> qq传送到电脑",
            "多图 -> qq收藏",
            "多图 -> qq空间",
            "多图 -> 新浪微博私信",
            "多图 -> 新浪微博",

            "分享到QQ好友",
            "分享到QQ空间",
    };
    /**
     * Null until the image load delivers a non-null bitmap, and stays null if the load fails.
     */
    private Bitmap sharedBitmap;
    /**
     * Assigned only inside the load callback, which is why the multi-image options null-check it
     * before calling isFile.
     */
    private File bitmapFile;
    /**
     * Assigned in onCreate before the list can be tapped, so the options test only whether the
     * file exists, not whether it is null.
     */
    private File imageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_share);
        ListView listView = findViewById(R.id.list);
        // Labels are shown as plain one-line rows, and the tapped position is all that
        // shareByOption receives.
        listView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, shareOptions));
        listView.setOnItemClickListener(this::onOptionClick);
        ImageView imageView = findViewById(R.id.image);
        // The load finishes later, so for a while after the screen opens sharedBitmap and
        // bitmapFile are still unset.
        new ImageRequest("http://demo-host.example/other/belle/008/QQ%E5%9B%BE%E7%89%8720170425100553.jpg", new ImageListener() {
            @Override
            public void onImageLoaded(Bitmap bitmap) {
                // A null bitmap skips all three assignments, so a failed load leaves both the
                // bitmap and its file unavailable to the options.
                if (bitmap != null) {
                    sharedBitmap = bitmap;
                    imageView.setImageBitmap(bitmap);
                    bitmapFile = new File(AppStorage.getDir(), "test_send2.jpg");
                    ShareUtils.saveBitmap(bitmap, bitmapFile);
                }
            }
        }).load();
        imageFile = new File(AppStorage.getDir(), "test_send1.jpg");
        // Options that need this file check isFile at tap time instead of assuming the write
        // succeeded.
        ShareUtils.saveResource(this, R.drawable.img_service_trade, imageFile);

        // Needed for onShareWxEvent to receive results; onDestroy removes the registration.
        EventBus.getDefault().register(this);
    }

    /**
     * Only the row position is used; the view and row id are ignored.
     */
    private void onOptionClick(AdapterView parent, View view, int position, long id) {
        shareByOption(position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onShareWxEvent(TextHolder event) {
        // Any TextHolder posted while this screen is registered produces a toast, and isSuccess
        // chooses between the two messages; the failure text appends event.getMessage().
        if (event.isSuccess()) {
            CommonUtils.showToastText("分享微信成功");
        } else {
            CommonUtils.showToastText("分享微信失败：" + event.getMessage());
        }
    }

    /**
     * There is no default branch, so a position outside 0 to 39 does nothing.
     */
    private void shareByOption(int position) {
        switch (position) {
            case 0:
                WeChatShare.shareTextToChat(this, "分享文字", "这是文字分享");
                break;
            case 1:
                WeChatShare.shareTextToMoments(this, "分享文字");
                break;
            case 2:
                WeChatShare.shareTextToFavorite(this, "分享文字", "这是文字分享");
                break;
            // Positions 3 to 8 pass sharedBitmap as it is at tap time, which is null if the image
            // load has not yet finished or did not succeed.
            case 3:
                WeChatShare.shareBitmapToChat(this, sharedBitmap);
                break;
            case 4:
                WeChatShare.shareBitmapToMoments(this, sharedBitmap);
                break;
            case 5:
                WeChatShare.shareBitmapToFavorite(this, sharedBitmap);
                break;
            case 6:
                WeChatShare.shareLinkToChat(this, "http://demo-host.example/log/app/all_user.jsp", "链接标题", "这是一个链接的描述", sharedBitmap);
                break;
            case 7:
                WeChatShare.shareLinkToMoments(this, "http://demo-host.example/log/app/all_user.jsp", "链接标题", "这是一个链接的描述", sharedBitmap);
                break;
            case 8:
                WeChatShare.shareLinkToFavorite(this, "http://demo-host.example/log/app/all_user.jsp", "链接标题", "这是一个链接的描述", sharedBitmap);
                break;
            // Positions 9 to 11 go through ShareUtils; 10 needs the resource file and 11 needs
            // both saved files.
            case 9:
                ShareUtils.shareText(this, "分享文字\nhttp://demo-host.example/other/belle/008/QQ%E5%9B%BE%E7%89%8720170425100553.jpg");
                break;
            case 10:
                // When the file is missing the tap does nothing and no message is shown.
                if (imageFile.isFile()) {
                    ShareUtils.shareImage(this, "分享图片", imageFile);
                }
                break;
            case 11:
                // bitmapFile is null-checked before isFile because it is only assigned once the
                // image load succeeds.
                if (imageFile.isFile() && bitmapFile != null && bitmapFile.isFile()) {
                    ShareUtils.shareImages(this, "分享图片", imageFile, bitmapFile);
                }
                break;
            // Positions 12 to 18 share the same text through a different ShareHelper target each,
            // without needing any file.
            case 12:
                ShareHelper.shareTextToWeChatChat(this, "分享文字");
                break;
            case 13:
                ShareHelper.shareTextToWeChatFavorite(this, "分享文字");
                break;
            case 14:
                ShareHelper.shareTextToQqChat(this, "分享文字");
                break;
            case 15:
                ShareHelper.shareTextToQqPc(this, "分享文字");
                break;
            case 16:
                ShareHelper.shareTextToQqFavorite(this, "分享文字");
                break;
            case 17:
                ShareHelper.shareTextToQzone(this, "分享文字");
                break;
            case 18:
                ShareHelper.shareTextToWeiboMessage(this, "分享文字");
                break;
            // Positions 19 to 28 share only the resource image, so they work even if the image
            // load failed.
            case 19:
                if (imageFile.isFile()) {
                    ShareHelper.shareImageToWeChatChat(this, "分享图片", imageFile);
                }
                break;
            case 20:
                if (imageFile.isFile()) {
                    ShareHelper.shareImageToWeChatMoments(this, "分享图片", imageFile);
                }
                break;
            case 21:
                if (imageFile.isFile()) {
                    ShareHelper.shareImageToWeChatFavorite(this, "分享图片", imageFile);
                }
                break;
            case 22:
                if (imageFile.isFile()) {
                    ShareHelper.shareImageToQqChat(this, "分享图片", imageFile);
                }
                break;
            case 23:
                if (imageFile.isFile()) {
                    ShareHelper.shareImageToQqPc(this, "分享图片", imageFile);
                }
                break;
            case 24:
                if (imageFile.isFile()) {
                    ShareHelper.shareImageToQqFavorite(this, "分享图片", imageFile);
                }
                break;
            case 25:
                if (imageFile.isFile()) {
                    ShareHelper.shareImageToQzone(this, "分享图片", imageFile);
                }
                break;
            case 26:
                if (imageFile.isFile()) {
                    ShareHelper.shareImageToWeiboMessage(this, "分享图片", imageFile);
                }
                break;
            case 27:
                if (imageFile.isFile()) {
                    ShareHelper.shareImageToWeiboBlog(this, "分享图片", imageFile);
                }
                break;
            case 28:
                if (imageFile.isFile()) {
                    ShareHelper.shareImageToWeibo(this, "分享图片", imageFile);
                }
                break;
            // Positions 29 to 37 need both files, so they do nothing until the loaded bitmap has
            // been saved.
            case 29:
                if (imageFile.isFile() && bitmapFile != null && bitmapFile.isFile()) {
                    ShareHelper.shareMultiImagesToWeChatChat(this, "分享多张图片", imageFile, bitmapFile);
                }
                break;
            case 30:
                if (imageFile.isFile() && bitmapFile != null && bitmapFile.isFile()) {
                    ShareHelper.shareMultiImagesToWeChatMoments(this, "分享多张图片", imageFile, bitmapFile);
                }
                break;
            case 31:
                if (imageFile.isFile() && bitmapFile != null && bitmapFile.isFile()) {
                    ShareHelper.shareMultiImagesToWeChatFavorite(this, "分享多张图片", imageFile, bitmapFile);
                }
                break;
            case 32:
                if (imageFile.isFile() && bitmapFile != null && bitmapFile.isFile()) {
                    ShareHelper.shareMultiImagesToQqChat(this, "分享多张图片", imageFile, bitmapFile);
                }
                break;
            case 33:
                if (imageFile.isFile() && bitmapFile != null && bitmapFile.isFile()) {
                    ShareHelper.shareMultiImagesToQqPc(this, "分享多张图片", imageFile, bitmapFile);
                }
                break;
            case 34:
                if (imageFile.isFile() && bitmapFile != null && bitmapFile.isFile()) {
                    ShareHelper.shareMultiImagesToQqFavorite(this, "分享多张图片", imageFile, bitmapFile);
                }
                break;
            case 35:
                if (imageFile.isFile() && bitmapFile != null && bitmapFile.isFile()) {
                    ShareHelper.shareMultiImagesToQzone(this, "分享多张图片", imageFile, bitmapFile);
                }
                break;
            case 36:
                if (imageFile.isFile() && bitmapFile != null && bitmapFile.isFile()) {
                    ShareHelper.shareMultiImagesToWeiboMessage(this, "分享多张图片", imageFile, bitmapFile);
                }
                break;
            case 37:
                if (imageFile.isFile() && bitmapFile != null && bitmapFile.isFile()) {
                    ShareHelper.shareMultiImagesToWeiboBlog(this, "分享多张图片", imageFile, bitmapFile);
                }
                break;
            // Positions 38 and 39 pass a title, a description, a target link and an image link to
            // QqShare, so they need no local file or bitmap.
            case 38:
                QqShare.shareToQqFriend(this, "要分享的标题", "要分享的描述", "http://demo-host.example/log/app/all_user.jsp",
                        "http://demo-host.example/other/belle/008/QQ%E5%9B%BE%E7%89%8720170425100548.jpg");
                break;
            case 39:
                QqShare.shareToQzone(this, "要分享的标题", "要分享的描述", "http://demo-host.example/log/app/all_user.jsp",
                        "http://demo-host.example/other/belle/008/QQ%E5%9B%BE%E7%89%8720170425100553.jpg");
                break;
        }
    }
}
