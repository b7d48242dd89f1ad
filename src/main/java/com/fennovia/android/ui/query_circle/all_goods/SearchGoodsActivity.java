/*
 * Hosts a SearchGoodsFragment declared in the layout and drives it from the search box. Each text
 * change sets the fragment's keyword, and the keyboard search action runs a search. Picking a
 * history entry fills the box. Optional ImportExportParams from the data extra are handed to the
 * fragment with auto-search turned on.
 */
package com.fennovia.android.ui.query_circle.all_goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.fennovia.android.R;
import com.fennovia.android.ui.query_circle.import_export_area.ImportExportParams;
import com.fennovia.android.ui.query_circle.search.SearchGoodsFragment;

import app.base.BaseActivity;
import dream.base.utils.ClearButtonHelper;
import dream.base.utils.CursorHelper;
import dream.base.utils.KeyboardHelper;

/**
 * 搜索商品
 */

public class SearchGoodsActivity extends BaseActivity {

    public static void start(Context context, ImportExportParams params) {
        Intent intent = new Intent(context, SearchGoodsActivity.class);
        intent.putExtra("data", params);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        setContentView(R.layout.activity_search_goods);

        // Null when the activity is launched without the data extra, as the all-goods screens do
        // through a plain Intent.
        ImportExportParams params = (ImportExportParams) getIntent().getSerializableExtra("data");

        // The fragment comes from the layout, so it exists once setContentView returns; the cast
        // expects that id to hold a SearchGoodsFragment.
        SearchGoodsFragment searchGoodsFragment = (SearchGoodsFragment) getSupportFragmentManager().findFragmentById(R.id.search_goods);
        searchGoodsFragment.setAutoSearch(true);
        searchGoodsFragment.setParams(params);

        findViewById(R.id.cancel).setOnClickListener((view) -> {
            finish();
        });

        EditText inputKey = (EditText) findViewById(R.id.input_key);
        View clearKey = findViewById(R.id.clear);
        ClearButtonHelper.bind(inputKey, clearKey);
        inputKey.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed text is pushed on every edit, so input made only of spaces reaches
                // the fragment as an empty keyword.
                String text = inputKey.getText().toString().trim();

                searchGoodsFragment.setKeyword(text);
            }
        });

        // Only the search action starts a search; returning false leaves every action to its
        // default handling as well.
        inputKey.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchGoodsFragment.search(true);
                KeyboardHelper.hide(inputKey);
            }
            return false;
        });

        searchGoodsFragment.setOnHistoryClickListener((searchName) -> {
            // Setting the text fires afterTextChanged, which hands the history entry to the
            // fragment as its keyword; the cursor then moves to the end for further typing.
            inputKey.setText(searchName);
            CursorHelper.moveToEnd(inputKey);
        });
    }
}
