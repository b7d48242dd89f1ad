/*
 * Fills the goods tab of the country detail screen from the data that CountryDetailTabFragment
 * passes to bind. This happens after each setData once the view exists, or when the view is
 * created. The main products become one comma-separated line, and each trade side becomes a
 * four-row label and value table through bindTable.
 */
package com.fennovia.android.ui.query_circle.country_detail;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fennovia.android.R;
import com.fennovia.android.bean.CountryDetailBean;

import dream.base.widget.TwoColumnTableView;

/**
 * The goods tab of a country: its main products, and for imports and for exports the products'
 * total, and the largest and smallest product.
 */
public class CountryIndustryFragment extends CountryDetailTabFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_country_industry;
    }

    @Override
    protected void bind(View root, CountryDetailBean.Data data) {
        // A null array shows "-"; for example, ["A", "B"] shows "A, B".
        String[] products = data.getProductsn();
        ((TextView) root.findViewById(R.id.products)).setText(products == null ? "-" : TextUtils.join(", ", products));
        bindTable((TwoColumnTableView) root.findViewById(R.id.import_table), data.getImportData());
        bindTable((TwoColumnTableView) root.findViewById(R.id.export_table), data.getExport());
    }

    private void bindTable(TwoColumnTableView table, CountryDetailBean.ImportExportData trade) {
        // A missing side empties the table rather than showing rows of dashes.
        if (trade == null) {
            table.setData(new String[0]);
            return;
        }
        // Labels and values alternate. Each value goes through text or money, so a null part shows
        // "-". For example, a null max product with a value reads "-" followed by the formatted
        // amount.
        table.setData(new String[]{
                getString(R.string.country_detail_product_code), text(trade.getProductcode()),
                getString(R.string.country_detail_product_value), money(trade.getProductvalue()),
                getString(R.string.country_detail_max_product), text(trade.getMaxproduct()) + " " + money(trade.getMaxproductvalue()),
                getString(R.string.country_detail_min_product), text(trade.getMinproduct()) + " " + money(trade.getMinproductvalue()),
        });
    }
}
