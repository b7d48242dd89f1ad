/*
 * Hosts a single company-list page for the given params inside a container, with a refresh control
 * whose pull reloads that page. The fragment is looked up by its class-name tag, so one restored
 * by the fragment manager after recreation is reused instead of added again. Either way, it is
 * initialized with the current params and this activity's refresh layout.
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
 * 与某个国家有进出口关系的公司
 */
public class ImportExportCompanyActivity extends BaseActivity {

    public static void start(Context context, ImportExportParams params) {
        Intent intent = new Intent(context, ImportExportCompanyActivity.class);
        intent.putExtra("data", params);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImportExportParams params = (ImportExportParams) getIntent().getSerializableExtra("data");
        if (params == null) {
            CommonUtils.showToastText("参数出错");
            finish();
            return;
        }

        setContentView(R.layout.activity_import_export_company);
        findViewById(R.id.back).setOnClickListener(view -> finish());
        ((TextView) findViewById(R.id.top_title)).setText(params.getTitle());

        SwipeRefreshLayout refreshLayout = findViewById(R.id.refresh_layout);

        // The tag must match the one passed to add below, which is the class's simple name.
        CompanyListFragment fragment = (CompanyListFragment) getSupportFragmentManager()
                .findFragmentByTag(CompanyListFragment.class.getSimpleName());
        boolean isNew = fragment == null;
        if (isNew) {
            fragment = new CompanyListFragment();
        }
        // Init also runs for a restored fragment, so it receives the refresh layout belonging to
        // this activity instance.
        fragment.init(params, refreshLayout);

        if (isNew) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, fragment, fragment.getClass().getSimpleName())
                    .commit();
        }

        // A pull goes straight to the fragment's loadData.
        refreshLayout.setOnRefreshListener(fragment::loadData);
    }
}
