/*
 * Shows a title and a block of text passed in by start, and hands that text view and the two
 * right-side labels of the top bar to a TranslateToggle. start and onCreate share the "title" and
 * "desc" extras, so their keys must match.
 */
package com.fennovia.android.ui.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.fennovia.android.R;
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout;

import app.translate.TranslateToggle;
import app.base.BaseActivity;

public class DescriptionActivity extends BaseActivity {

    /**
     * The title and the text travel as the "title" and "desc" extras that onCreate reads.
     */
    public static void start(Context context, String title, String desc) {
        context.startActivity(new Intent(context, DescriptionActivity.class)
                .putExtra("title", title)
                .putExtra("desc", desc));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_description);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String desc = intent.getStringExtra("desc");
        TextView descText = findViewById(R.id.desc);
        descText.setText(desc);
        TopWhiteAreaLayout topArea = findViewById(R.id.top_area);
        topArea.setCloseActivity(this);
        topArea.setTitle(title);
        // Both right-side labels get their text before TranslateToggle is handed the description
        // view and those two labels.
        topArea.getRightTxtView().setText(R.string.watch_translate_content);
        topArea.getRightTxtView2().setText(R.string.back_source_content);
        // The toggle gets the text as read back from the view and trimmed, so leading and trailing
        // whitespace in the extra is not part of what it works on.
        new TranslateToggle(descText, descText.getText().toString().trim(), topArea.getRightTxtView(), topArea.getRightTxtView2());
        // null stands where the list screens pass their SwipeRefreshLayout, as this screen has
        // none.
        initTopArea(null, topArea, topArea);
    }

    @Override
    protected boolean isLightStatusBar() {
        return true;
    }
}
