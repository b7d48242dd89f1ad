/*
 * Fills a country's partners tab with two tables, one for imports and one for exports, from the
 * country detail data that the base tab class passes to bind. Each table gets a flat array of
 * alternating label and value strings.
 */
package com.fennovia.android.ui.query_circle.country_detail;

import android.view.View;

import com.fennovia.android.R;
import com.fennovia.android.bean.CountryDetailBean;

import dream.base.widget.TwoColumnTableView;

/**
 * The partners tab of a country: for imports and for exports, how many partners it has, their
 * total, and its largest and smallest partner.
 */
public class CountryTradeFragment extends CountryDetailTabFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_country_trade;
    }

    @Override
    protected void bind(View root, CountryDetailBean.Data data) {
        // Both tables go through the same bindTable, so they show the same five rows in the same
        // order; only the source object differs.
        bindTable((TwoColumnTableView) root.findViewById(R.id.import_table), data.getImportData());
        bindTable((TwoColumnTableView) root.findViewById(R.id.export_table), data.getExport());
    }

    private void bindTable(TwoColumnTableView table, CountryDetailBean.ImportExportData trade) {
        // With no import or export data the table gets an empty array, which clears any rows an
        // earlier bind left in it instead of keeping them.
        if (trade == null) {
            table.setData(new String[0]);
            return;
        }
        // Ten strings make five label/value pairs; the largest and smallest partner rows join the
        // partner name and its value with one space, in one cell.
        table.setData(new String[]{
                getString(R.string.country_detail_partner_count), text(trade.getPartnercount()),
                getString(R.string.country_detail_partner_value), money(trade.getPartnervalue()),
                getString(R.string.country_detail_main_partner), text(trade.getPartner()),
                getString(R.string.country_detail_max_partner), text(trade.getMaxpartner()) + " " + money(trade.getMaxpartnervalue()),
                getString(R.string.country_detail_min_partner), text(trade.getMinpartner()) + " " + money(trade.getMinpartnervalue()),
        });
    }
}
