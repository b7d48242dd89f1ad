package com.fennovia.android.ui.query_circle.country_detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennovia.android.bean.CountryDetailBean;
import com.fennovia.android.common.TradeSizeFormatter;

import app.base.BaseFragment;

/**
 * A tab of the country detail screen. The screen hands each tab the country's data after every
 * load; a tab whose view is not made yet shows it once the view is made.
 */
abstract class CountryDetailTabFragment extends BaseFragment {

    protected CountryDetailBean.Data data;
    protected String countryCode;

    protected abstract int getLayoutId();

    /** Fills the tab's views from data, which is not null. */
    protected abstract void bind(View root, CountryDetailBean.Data data);

    public void setData(CountryDetailBean.Data data, String countryCode) {
        this.data = data;
        this.countryCode = countryCode;
        if (getView() != null) {
            bind(getView(), data);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (data != null) {
            bind(view, data);
        }
    }

    /** A dollar amount sent as a number string; null shows as "-". */
    protected static String money(String value) {
        return value == null ? "-" : TradeSizeFormatter.formatMoney(value);
    }

    protected static String text(String value) {
        return value == null ? "-" : value;
    }
}
