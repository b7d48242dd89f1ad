/*
 * Shows a title and a description passed in as intent extras, with two top-bar buttons labelled
 * translate and source content that TranslateToggle wires to the description view. The description
 * is set before the toggle is built, because the toggle receives the view's trimmed current text
 * as its source.
 */
package com.fennovia.android.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.fennovia.android.R;
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout;

import app.base.BaseActivity;
import app.translate.TranslateToggle;

public class WatchTranslateActivity extends BaseActivity {

    public static final int DEFAULT_STATE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_translate);

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String desc = intent.getStringExtra("desc");

        TextView descView = findViewById(R.id.desc);
        descView.setText(desc);

        TopWhiteAreaLayout topAreaView = findViewById(R.id.top_area);
        topAreaView.setActivityBack(this);
        topAreaView.setTitle(title);
        TextView rightTxtView = topAreaView.getRightTxtView();
        rightTxtView.setText(R.string.translate);

        TextView rightTxtView2 = topAreaView.getRightTxtView2();
        rightTxtView2.setText(R.string.source_content);

        // A null desc extra shows as empty text, so in that case the toggle receives an empty
        // string as its source.
        new TranslateToggle(descView, descView.getText().toString().trim(), rightTxtView, rightTxtView2);

        applyTopPadding(null, topAreaView, topAreaView);
    }

    @Override
    public boolean useLightStatusBar() {
        return true;
    }
}
