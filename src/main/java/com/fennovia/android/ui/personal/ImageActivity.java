/*
 * Shows one image full screen from the "url" extra that start puts in the intent, and closes when
 * the image is tapped.
 */
package com.fennovia.android.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fennovia.android.R;
import com.facebook.drawee.view.SimpleDraweeView;

import app.chat.text.CommonUtils;
import app.base.BaseActivity;

public class ImageActivity extends BaseActivity {
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, ImageActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);

        String url = getIntent().getStringExtra("url");
        SimpleDraweeView imageView = (SimpleDraweeView) findViewById(R.id.image);
        imageView.setOnClickListener(v -> finish());
        CommonUtils.setImage(url, imageView);
    }
}
