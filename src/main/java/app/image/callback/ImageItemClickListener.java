/*
 * Runs one bitmap-load demo per list position on a TestGlideActivity. Every position loads the
 * same remote image and gives the result to a new BitmapLoadCallback, which shows it on that
 * activity. Positions 0 to 10 differ in transform and in whether a square target size is passed.
 * Each case except 4 builds a request with UiHelper.requestBitmap on DreamApp.instance and hands
 * it to an ImageUtils2 target; case 4 calls PushHelper.loadBitmap. Size and corner radius are read
 * from the activity on each click.
 */
package app.image.callback;

import android.view.View;
import android.widget.AdapterView;

import c.m.d.y7.PushHelper;

import com.bumptech.glide.request.RequestOptions;

import dream.base.glide.ImageUtils2$1;
import dream.base.glide.ImageUtils2$10;
import dream.base.glide.ImageUtils2$11;
import dream.base.glide.ImageUtils2$2;
import dream.base.glide.ImageUtils2$3;
import dream.base.glide.ImageUtils2$4;
import dream.base.glide.ImageUtils2$6;
import dream.base.glide.ImageUtils2$7;
import dream.base.glide.ImageUtils2$8;
import dream.base.glide.ImageUtils2$9;
import dream.base.glide.RoundCornerTransform;
import dream.base.glide.SquareTransform;
import dream.base.glide.TestGlideActivity;
import dream.base.ui.DreamApp;

import app.ui.helper.UiHelper;

public final class ImageItemClickListener implements AdapterView.OnItemClickListener {

    public final TestGlideActivity activity;

    public ImageItemClickListener(TestGlideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only position is used; parent, view and id are ignored, so the mapping relies on the
        // list keeping its item order.
        switch (position) {
            case 0:
                {
                    // No size is passed here, while case 1 passes activity.imageSize as both width
                    // and height to its target.
                    BitmapLoadCallback callback = new BitmapLoadCallback(activity);
                    UiHelper.requestBitmap(DreamApp.instance,
                            "http://media.example/other/belle/008/QQ%E5%9B%BE%E7%89%8720170425100553.jpg")
                            .into(new ImageUtils2$1(callback));
                    break;
                }
            case 1:
                {
                    // The same value is passed as width and height, e.g. an imageSize of 400 goes
                    // in as 400, 400; each sized case does this.
                    int size = activity.imageSize;
                    BitmapLoadCallback callback = new BitmapLoadCallback(activity);
                    UiHelper.requestBitmap(DreamApp.instance,
                            "http://media.example/other/belle/008/QQ%E5%9B%BE%E7%89%8720170425100553.jpg")
                            .into(new ImageUtils2$2(size, size, callback));
                    break;
                }
            case 2:
                {
                    int size = activity.imageSize;
                    BitmapLoadCallback callback = new BitmapLoadCallback(activity);
                    // centerCropTransform scales to fill the requested box and trims the overflow,
                    // while case 3 uses fitCenterTransform, which scales the whole image to fit
                    // inside it; all else is alike.
                    UiHelper.requestBitmap(DreamApp.instance,
                            "http://media.example/other/belle/008/QQ%E5%9B%BE%E7%89%8720170425100553.jpg")
                            .apply(RequestOptions.centerCropTransform()).into(new ImageUtils2$3(size, size, callback));
                    break;
                }
            case 3:
                {
                    int size = activity.imageSize;
                    BitmapLoadCallback callback = new BitmapLoadCallback(activity);
                    UiHelper.requestBitmap(DreamApp.instance,
                            "http://media.example/other/belle/008/QQ%E5%9B%BE%E7%89%8720170425100553.jpg")
                            .apply(RequestOptions.fitCenterTransform()).into(new ImageUtils2$4(size, size, callback));
                    break;
                }
            case 4:
                {
                    int size = activity.imageSize;
                    // No request is built here; PushHelper.loadBitmap gets the URL, the square
                    // size and the callback directly.
                    PushHelper.loadBitmap("http://media.example/other/belle/008/QQ%E5%9B%BE%E7%89%8720170425100553.jpg",
                            size, size, new BitmapLoadCallback(activity));
                    break;
                }
            case 5:
                {
                    BitmapLoadCallback callback = new BitmapLoadCallback(activity);
                    // circleCropTransform crops to a circle; case 6 repeats this and passes the
                    // square size to its target.
                    UiHelper.requestBitmap(DreamApp.instance,
                            "http://media.example/other/belle/008/QQ%E5%9B%BE%E7%89%8720170425100553.jpg")
                            .apply(RequestOptions.circleCropTransform()).into(new ImageUtils2$6(callback));
                    break;
                }
            case 6:
                {
                    int size = activity.imageSize;
                    BitmapLoadCallback callback = new BitmapLoadCallback(activity);
                    UiHelper.requestBitmap(DreamApp.instance,
                            "http://media.example/other/belle/008/QQ%E5%9B%BE%E7%89%8720170425100553.jpg")
                            .apply(RequestOptions.circleCropTransform()).into(new ImageUtils2$7(size, size, callback));
                    break;
                }
            case 7:
                {
                    BitmapLoadCallback callback = new BitmapLoadCallback(activity);
                    // SquareTransform gets true here and false in case 8, which also passes the
                    // square size to its target.
                    UiHelper.requestBitmap(DreamApp.instance,
                            "http://media.example/other/belle/008/QQ%E5%9B%BE%E7%89%8720170425100553.jpg")
                            .apply(new RequestOptions().transform(new SquareTransform(true)))
                            .into(new ImageUtils2$8(callback));
                    break;
                }
            case 8:
                {
                    int size = activity.imageSize;
                    BitmapLoadCallback callback = new BitmapLoadCallback(activity);
                    UiHelper.requestBitmap(DreamApp.instance,
                            "http://media.example/other/belle/008/QQ%E5%9B%BE%E7%89%8720170425100553.jpg")
                            .apply(new RequestOptions().transform(new SquareTransform(false)))
                            .into(new ImageUtils2$9(size, size, callback));
                    break;
                }
            case 9:
                {
                    // Read on each click, so the current cornerRadius goes into the
                    // RoundCornerTransform built below.
                    float radius = activity.cornerRadius;
                    BitmapLoadCallback callback = new BitmapLoadCallback(activity);
                    // transforms applies its arguments in order, so SquareTransform(true) runs
                    // first and the rounded corners are cut from that result.
                    UiHelper.requestBitmap(DreamApp.instance,
                            "http://media.example/other/belle/008/QQ%E5%9B%BE%E7%89%8720170425100553.jpg")
                            .apply(new RequestOptions()
                            .transforms(new SquareTransform(true), new RoundCornerTransform(radius)))
                            .into(new ImageUtils2$10(callback));
                    break;
                }
            case 10:
                {
                    int size = activity.imageSize;
                    float radius = activity.cornerRadius;
                    BitmapLoadCallback callback = new BitmapLoadCallback(activity);
                    // Same chain as case 9, plus the square size passed to ImageUtils2$11.
                    UiHelper.requestBitmap(DreamApp.instance,
                            "http://media.example/other/belle/008/QQ%E5%9B%BE%E7%89%8720170425100553.jpg")
                            .apply(new RequestOptions()
                            .transforms(new SquareTransform(true), new RoundCornerTransform(radius)))
                            .into(new ImageUtils2$11(size, size, callback));
                    break;
                }
            // Positions outside 0 to 10 fall through to here and start no load.
            default:
                break;
        }
    }
}
