/*
 * Shows an import star rating and an export star rating as two sections, and hides any section
 * whose count is not positive. A divider between them appears only when both sections are visible.
 * The child views are looked up once in onFinishInflate, so setStarCounts works only after the
 * layout has been inflated. Any extra views passed to setStarCounts are switched on together,
 * visible when at least one rating shows.
 */
package com.fennovia.android.ui.query_circle.company_detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.fennovia.android.R;
import com.fennovia.android.ui.query_circle.StarLayout;

public class CompanyGoodsStarLayout extends LinearLayout {
    private StarLayout importStarLayout;
    private StarLayout exportStarLayout;
    private View intervalView;
    private View importStartLayout;
    private View exportStartLayout;

    public CompanyGoodsStarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        intervalView = findViewById(R.id.inner_import_export_goods_interval);
        importStartLayout = findViewById(R.id.inner_import_goods_start_layout);
        exportStartLayout = findViewById(R.id.inner_export_goods_start_layout);
        importStarLayout = (StarLayout) findViewById(R.id.inner_import_goods_start);
        exportStarLayout = (StarLayout) findViewById(R.id.inner_export_goods_start);
    }

    /**
     * For example, setStarCounts(3, 0, header) shows the import section with 3 stars, hides the
     * export section and the divider, and shows header. Calling setStarCounts(0, 0, header) hides
     * everything, including header. With no extra views the varargs array is empty and the loop
     * does nothing. Only an explicit null array is skipped.
     */
    public void setStarCounts(int importStarCount, int exportStarCount, View... views) {
        if (importStarCount > 0) {
            importStartLayout.setVisibility(VISIBLE);
            importStarLayout.setStarCount(importStarCount);
        } else {
            importStartLayout.setVisibility(GONE);
        }
        if (exportStarCount > 0) {
            exportStartLayout.setVisibility(VISIBLE);
            exportStarLayout.setStarCount(exportStarCount);
        } else {
            exportStartLayout.setVisibility(GONE);
        }
        intervalView.setVisibility(importStarCount > 0 && exportStarCount > 0 ? VISIBLE : GONE);
        if (views != null) {
            int visibility = importStarCount > 0 || exportStarCount > 0 ? VISIBLE : GONE;
            for (View view : views) {
                view.setVisibility(visibility);
            }
        }
    }
}
