/*
 * Fills the overview table of the country detail screen each time CountryDetailTabFragment calls
 * bind with loaded data. All rows go as alternating labels and values into one TwoColumnTableView,
 * and text and money turn null parts into "-".
 */
package com.fennovia.android.ui.query_circle.country_detail;

import android.view.View;

import com.fennovia.android.R;
import com.fennovia.android.bean.CountryDetailBean;

import dream.base.widget.TwoColumnTableView;

/**
 * The overview tab of a country: the year, its import and export totals, the trade balance and
 * the partners with the largest surplus and deficit.
 */
public class CountryInfoFragment extends CountryDetailTabFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_country_info;
    }

    @Override
    protected void bind(View root, CountryDetailBean.Data data) {
        // Either side may be null, and its total is then passed to money as null, which shows "-".
        CountryDetailBean.ImportExportData importData = data.getImportData();
        CountryDetailBean.ImportExportData exportData = data.getExport();
        CountryDetailBean.SurplusDeficitData maxPartner = data.getMaxpartner();
        // A missing partner gives a single "-" for its row. A present one shows its country, then
        // its value turned into a string and formatted as money.
        CountryDetailBean.SurplusDeficitData minPartner = data.getMinpartner();
        ((TwoColumnTableView) root.findViewById(R.id.table)).setData(new String[]{
                getString(R.string.country_detail_year), text(data.getYear()),
                getString(R.string.country_detail_import_value), money(importData != null ? importData.getValue() : null),
                getString(R.string.country_detail_export_value), money(exportData != null ? exportData.getValue() : null),
                getString(R.string.country_detail_trade_difference), money(String.valueOf(data.getTradedif())),
                getString(R.string.country_detail_max_surplus_partner),
                maxPartner != null ? text(maxPartner.getCountry()) + " " + money(String.valueOf(maxPartner.getValue())) : "-",
                getString(R.string.country_detail_max_deficit_partner),
                minPartner != null ? text(minPartner.getCountry()) + " " + money(String.valueOf(minPartner.getValue())) : "-",
        });
    }
}
