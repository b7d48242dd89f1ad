// Stand-in for the Sketch image library entry (me.panpf.sketch.Sketch): Sketch.with(context).display(uri, view).commit()
// shows an image URI in an ImageView (see ImageLoader for the URIs it reads); it also owns a shared BitmapPool.
package me.panpf.sketch;

import android.content.Context;
import android.widget.ImageView;

import me.panpf.sketch.cache.BitmapPool;
import me.panpf.sketch.cache.LruBitmapPool;
import me.panpf.sketch.request.DisplayHelper;

public class Sketch {
    private static Sketch instance;

    private final Context context;
    private final BitmapPool bitmapPool;

    private Sketch(Context context) {
        this.context = context.getApplicationContext();
        this.bitmapPool = new LruBitmapPool((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 16));
    }

    public static synchronized Sketch with(Context context) {
        if (instance == null) {
            instance = new Sketch(context);
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public BitmapPool getBitmapPool() {
        return bitmapPool;
    }

    public DisplayHelper display(String uri, ImageView view) {
        return new DisplayHelper(this, uri, view);
    }

    /** drawable://<id> for a drawable resource. */
    public DisplayHelper displayFromResource(int drawableResId, ImageView view) {
        return new DisplayHelper(this, "drawable://" + drawableResId, view);
    }

    public void show(String uri, ImageView view) {
        if (view instanceof SketchImageView) {
            ((SketchImageView) view).displayImage(uri);
        } else {
            ImageLoader.display(view, uri);
        }
    }
}
