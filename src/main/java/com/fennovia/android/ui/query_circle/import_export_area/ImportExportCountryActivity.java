/*
 * Hosts one country-list page for the given params in a container, with pull-to-refresh calling
 * that page's loadData. It always creates a new fragment and commits it with replace. Any fragment
 * already in the container is swapped out rather than reused.
 */
package com.fennovia.android.ui.query_circle.import_export_area;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.widget.TextView;

import com.fennovia.android.R;

import app.base.BaseActivity;
import app.chat.text.CommonUtils;

/**
 * 有进出口关系的国家
 */
public class ImportExportCountryActivity extends BaseActivity {

    public static void start(Context context, ImportExportParams params) {
        Intent intent = new Intent(context, ImportExportCountryActivity.class);
        intent.putExtra("data", params);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_import_export_country);

        ImportExportParams params = (ImportExportParams) getIntent().getSerializableExtra("data");
        if (params == null) {
            CommonUtils.showToastText("参数出错");
            finish();
            return;
        }

        SwipeRefreshLayout refreshLayout = findViewById(R.id.refresh_layout);

        // init runs before the transaction, so the fragment holds the params and refresh layout
        // before it is attached.
        CountryListFragment fragment = new CountryListFragment();
        fragment.init(params, refreshLayout);
        refreshLayout.setOnRefreshListener(fragment::loadData);

        findViewById(R.id.back).setOnClickListener(view -> finish());
        ((TextView) findViewById(R.id.top_title)).setText(params.getTitle());

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment, fragment.getClass().getSimpleName())
                .commit();
    }
}
