/*
 * Shows a title and body text passed in through the launching intent. start writes them under the
 * extras "title" and "desc", and onCreate reads the same keys back, so the two must stay in step.
 */
package com.fennovia.android.ui.query_circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.fennovia.android.R;

import app.base.BaseActivity;

public class DescriptionActivity extends BaseActivity {

    public static void start(Context context, String title, String desc) {
        Intent intent = new Intent(context, DescriptionActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("desc", desc);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_description);
        Intent intent = getIntent();
        // An extra that was never put comes back as null from getStringExtra and is passed to
        // setText as is.
        String title = intent.getStringExtra("title");
        String desc = intent.getStringExtra("desc");
        ((TextView) findViewById(R.id.top_title)).setText(title);
        ((TextView) findViewById(R.id.desc)).setText(desc);
        findViewById(R.id.back).setOnClickListener(v -> finish());
    }
}
