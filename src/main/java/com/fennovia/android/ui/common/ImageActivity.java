package com.fennovia.android.ui.common;

import a0.b.a.t.d;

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

    /**
     * Only the "url" extra is set. onCreate also reads "res_id", which defaults to 0 when no
     * caller adds it.
     */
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
        int res_id = getIntent().getIntExtra("res_id", 0);
        SketchImageView imageView = findViewById(R.id.image);

        imageView.setZoomEnabled(true);
        d zoomer = imageView.getZoomer();
        // The zoomer may be null, so its settings are applied only when one is present.
        if (zoomer != null) {
            zoomer.e = 300;
            zoomer.f = new AccelerateDecelerateInterpolator();
            zoomer.g(ImageView.ScaleType.FIT_CENTER);
        }
        imageView.setOnClickListener(new ImageCloseClick(this));

        if (CommonUtils.isNullOrBlank(url)) {
            // no url given: show the drawable resource instead
            Sketch sketch = Sketch.a(imageView.getContext());
            String uri = "drawable://" + res_id;
            sketch.a.r.a(sketch, uri, imageView).a();
        } else {
            imageView.f(url);
        }
    }

}
