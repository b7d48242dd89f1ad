/*
 * Shows a two-tab screen of import and export areas, each tab an area-list page sharing one
 * pull-to-refresh control. The launch params are copied for each tab, with tab 1 for import and 2
 * for export. The red-dot info stored under the params' key seeds both lists and decides what gets
 * cleared. Import markers are consumed as soon as the screen opens, while export markers stay,
 * shown as a dot on the tab, until the second page is selected. A refresh reloads only the visible
 * page, and both pages load once on entry.
 */
package com.fennovia.android.ui.query_circle.import_export_area;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;

import com.fennovia.android.R;

import app.session.RedDotManager;
import dream.base.utils.RongCloudUtils;
import app.chat.text.CommonUtils;
import app.base.BaseActivity;
import dream.base.widget.adapter.FragmentTabAdapter;
import dream.base.widget.view_pager.HorizontalCheckViewPager;

/**
 * 出口/进口的国家
 */
public class ImportExportAreaActivity extends BaseActivity {

    /**
     * Params travel as a Serializable extra under "data", which onCreate reads back.
     */
    public static void start(Context context, ImportExportParams params) {
        Intent intent = new Intent(context, ImportExportAreaActivity.class);
        intent.putExtra("data", params);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImportExportParams params = (ImportExportParams) getIntent().getSerializableExtra("data");
        // Without params the screen closes before any layout is set.
        if (params == null) {
            CommonUtils.showToastText("参数出错");
            finish();
            return;
        }

        setContentView(R.layout.activity_import_export_area);

        findViewById(R.id.back).setOnClickListener(view -> finish());
        RongCloudUtils.bindChatEntry(findViewById(R.id.customer));

        SwipeRefreshLayout refreshLayout = findViewById(R.id.refresh_layout);
        // Null when no red dot is stored for this key, and both fragments then get null lists.
        final RedDotManager.RedDotInfo info = RedDotManager.getInstance().getInfo(params.getKey());

        final AreaListFragment importFragment = new AreaListFragment();
        importFragment.init(new ImportExportParams(params).withTab(1),
                info != null ? info.getImportList() : null);
        importFragment.setRefreshLayout(refreshLayout);

        final AreaListFragment exportFragment = new AreaListFragment();
        exportFragment.init(new ImportExportParams(params).withTab(2),
                info != null ? info.getExportList() : null);
        exportFragment.setRefreshLayout(refreshLayout);

        if (info != null) {
            // With both lists empty the stored entry carries nothing, so it is removed and the
            // change persisted.
            if (info.getImportList().size() == 0 && info.getExportList().size() == 0) {
                RedDotManager.getInstance().remove(params.getKey());
                RedDotManager.getInstance().save();
            } else {
                // Import items are consumed on open: if export is also empty the whole key is
                // removed, otherwise only the import list is emptied so the export items survive
                // for the tab dot. save persists either change.
                if (info.getImportList().size() > 0) {
                    if (info.getExportList().size() == 0) {
                        RedDotManager.getInstance().remove(params.getKey());
                    } else {
                        info.getImportList().clear();
                    }
                    RedDotManager.getInstance().save();
                }
                if (info.getExportList().size() > 0) {
                    findViewById(R.id.export_company_red_dot).setVisibility(View.VISIBLE);
                }
            }
        }

        HorizontalCheckViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setRefreshLayout(refreshLayout);
        FragmentTabAdapter adapter = new FragmentTabAdapter<>(getSupportFragmentManager(),
                new AreaListFragment[]{importFragment, exportFragment});
        adapter.setTitles(getResources().getStringArray(R.array.import_export_sub_title));
        viewPager.setAdapter(adapter);

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Index 1 is the export tab. Viewing it clears the export items, hides the dot and
                // removes the key, since the import list is already empty by this point.
                if (i == 1) {
                    if (info != null && info.getExportList().size() > 0) {
                        info.getExportList().clear();
                        findViewById(R.id.export_company_red_dot).setVisibility(View.INVISIBLE);

                        RedDotManager.getInstance().remove(params.getKey());
                        RedDotManager.getInstance().save();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // A pull reloads only the page at the current index: 0 for import, anything else for
        // export.
        refreshLayout.setOnRefreshListener(() -> {
            int currentItem = viewPager.getCurrentItem();
            if (currentItem == 0) {
                importFragment.loadData();
            } else {
                exportFragment.loadData();
            }
        });
        // The shared spinner is shown first, then both pages start loading.
        refreshLayout.setRefreshing(true);
        importFragment.loadData();
        exportFragment.loadData();
    }
}
