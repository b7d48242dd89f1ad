/*
 * A full-screen image viewer with zoom. start passes the image address in the url extra. onCreate
 * shows that address, or, when it is blank, a drawable resource whose id comes from the res_id
 * extra. A tap on the image is handled by ImageCloseClick.
 */
package com.fennovia.android.ui.common;

import me.panpf.sketch.zoom.ImageZoomer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.fennovia.android.R;

import me.panpf.sketch.Sketch;
import me.panpf.sketch.SketchImageView;

import app.base.BaseActivity;
import app.chat.text.CommonUtils;
import app.image.listeners.ImageCloseClick;

public class ImageActivity extends BaseActivity {

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, ImageActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);

        String url = getIntent().getStringExtra("url");
        // start never sets res_id, so intents built through start fall back to 0 here.
        int res_id = getIntent().getIntExtra("res_id", 0);
        SketchImageView imageView = findViewById(R.id.image);

        imageView.setZoomEnabled(true);
        ImageZoomer zoomer = imageView.getZoomer();
        // getZoomer can return null, so the 300 ms duration, the easing and the FIT_CENTER scaling
        // are applied only when a zoomer exists.
        if (zoomer != null) {
            zoomer.setZoomDuration(300);
            zoomer.setZoomInterpolator(new AccelerateDecelerateInterpolator());
            zoomer.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        imageView.setOnClickListener(new ImageCloseClick(this));

        if (CommonUtils.isBlank(url)) {
            // no url given: show the drawable resource instead
            Sketch sketch = Sketch.with(imageView.getContext());
            String uri = "drawable://" + res_id;
            sketch.display(uri, imageView).commit();
        } else {
            imageView.displayImage(url);
        }
    }

}
