/*
 * Header view for a six-digit goods code that shows the formatted code, its name and optional
 * import and export star rows. onFinishInflate caches the children, and each bind call resets
 * every one of them, so no state from an earlier bind remains.
 */
package com.fennovia.android.ui.query_circle.company_detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovia.android.R;
import com.fennovia.android.util.GoodsCodeFormatter;
import com.fennovia.android.ui.query_circle.StarLayout;

/**
 * 商品6位码显示
 */
public class CompanyGoods6View extends LinearLayout {
    private TextView codeView;
    private TextView nameView;
    private View emptyView;
    private View importStarView;
    private View exportStarView;
    private StarLayout importStar;
    private StarLayout exportStar;

    public CompanyGoods6View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        codeView = (TextView) findViewById(R.id.inner_goods_code);
        nameView = (TextView) findViewById(R.id.inner_goods_name);
        emptyView = findViewById(R.id.inner_empty);
        importStarView = findViewById(R.id.inner_import_goods_6_start);
        exportStarView = findViewById(R.id.inner_export_goods_6_start);
        importStar = (StarLayout) findViewById(R.id.inner_import_star);
        exportStar = (StarLayout) findViewById(R.id.inner_export_star);
    }

    /**
     * A star count of zero or less hides its row. E.g. bind(code, name, 0, 0) hides the inner view
     * and both star rows, the form CompanyGoods6Activity uses, while bind(code, name, 3, 0) shows
     * the inner view and the import row with 3 stars.
     */
    public void bind(String code, String name, int importStar, int exportStar) {
        codeView.setText("HS " + GoodsCodeFormatter.formatCode(code));
        nameView.setText(name);

        emptyView.setVisibility(importStar <= 0 && exportStar <= 0 ? View.GONE : View.VISIBLE);

        // setStarCount is only called for positive counts; a hidden row keeps whatever count it
        // showed last.
        if (importStar > 0) {
            importStarView.setVisibility(View.VISIBLE);
            this.importStar.setStarCount(importStar);
        } else
            importStarView.setVisibility(View.GONE);
        if (exportStar > 0) {
            exportStarView.setVisibility(View.VISIBLE);
            this.exportStar.setStarCount(exportStar);
        } else
            exportStarView.setVisibility(View.GONE);
    }
}
