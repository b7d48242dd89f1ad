/*
 * Shows the single goods result for a country trade query described by the ImportExportParams
 * passed as a serializable extra. The query type picks which trade API endpoint runs. A result
 * fills the value and name fields and saves the goods name back into the params. Tapping the goods
 * item either opens the goods detail directly or, for query types 1 and 2, offers a dialog
 * choosing between goods detail and a region breakdown built from new params with query type 7.
 */
package com.fennovia.android.ui.query_circle.country_detail;

import c.m.d.y7.PushHelper;
import com.fennovia.android.ui.goods4.Goods4DetailActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.fennovia.android.R;
import com.fennovia.android.bean.CountrySearchGoodsResultBean;
import com.fennovia.android.ui.query_circle.import_export_area.ImportExportCountryActivity;
import com.fennovia.android.ui.query_circle.import_export_area.ImportExportParams;

import app.dialog2.ListDialog;
import com.fennovia.android.common.TradeSizeFormatter;
import app.chat.text.CommonUtils;
import app.api.ApiConfig;
import app.api.callback.ResultCallback;
import app.base.BaseActivity;

import retrofit2.Call;
import retrofit2.Response;

public class CountrySearchResultActivity extends BaseActivity {

    private ImportExportParams searchParams;
    private SwipeRefreshLayout refreshLayout;

    public static void start(Context context, ImportExportParams searchParams) {
        Intent intent = new Intent(context, CountrySearchResultActivity.class);
        intent.putExtra("data", searchParams);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without params the screen shows a toast and finishes before setContentView. The return
        // keeps the view setup below from running.
        searchParams = (ImportExportParams) getIntent().getSerializableExtra("data");
        if (searchParams == null) {
            CommonUtils.showToastText("参数错误");
            finish();
            return;
        }
        setContentView(R.layout.activity_country_search_result);

        findViewById(R.id.back).setOnClickListener(v -> finish());
        // The click listener is attached now, but goods_item is made visible only once a result
        // with data arrives.
        findViewById(R.id.goods_item).setOnClickListener(v -> showGoodsOptions());
        ((TextView) findViewById(R.id.top_title)).setText(searchParams.getPageTitle());
        ((TextView) findViewById(R.id.year)).setText(searchParams.getYearLabel());
        ((TextView) findViewById(R.id.code)).setText("HS " + searchParams.getHsCode());

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this::loadData);
        refreshLayout.setRefreshing(true);
        loadData();
    }

    /**
     * Suppresses the warnings from using a raw Call for the four endpoint variants.
     */
    @SuppressWarnings("all")
    private void loadData() {
        String country = searchParams.getCountryCode();
        String countryPartner = searchParams.getOtherCountryCode();
        String hsCode = searchParams.getHsCode();
        int tradeType = searchParams.getTradeType();
        String year = searchParams.getYear();

        Call call;
        // Type 2 queries partners with the trade type, 3 queries the total without a trade type,
        // and 4 compares against the partner country. Every other value, including 1, uses the
        // plain country goods search.
        switch (searchParams.getQueryType()) {
            case 2:
                call = ApiConfig.tradeApi.searchCountryGoodsPartner(country, year, hsCode, tradeType);
                break;
            case 3:
                call = ApiConfig.tradeApi.searchCountryGoodsTotal(country, year, hsCode);
                break;
            case 4:
                call = ApiConfig.tradeApi.searchCountryGoodsCompare(country, countryPartner, year, hsCode, tradeType);
                break;
            default:
                call = ApiConfig.tradeApi.searchCountryGoods(country, year, hsCode, tradeType);
        }

        enqueueCall(call, new ResultCallback<CountrySearchGoodsResultBean>() {
            @Override
            public void onSuccess(Call<CountrySearchGoodsResultBean> call, Response<CountrySearchGoodsResultBean> response,
                                     CountrySearchGoodsResultBean result) {
                CountrySearchGoodsResultBean.Data data = result.getDatas();
                if (data != null) {
                    findViewById(R.id.goods_item).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.money)).setText(TradeSizeFormatter.formatMoney(data.getValue()));
                    ((TextView) findViewById(R.id.name)).setText(data.getName());
                    // The name is stored so the region option in showGoodsOptions can carry it
                    // forward. Before a result arrives, the params keep whatever goods name they
                    // came with.
                    searchParams.setGoodsName(data.getName());
                }
            }

            @Override
            public void onFinish(boolean isSuccess, Throwable error, boolean networkIssue) {
                super.onFinish(isSuccess, error, networkIssue);
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private void showGoodsOptions() {
        String hsCode = searchParams.getHsCode();
        String goodsName = searchParams.getGoodsName();
        int queryType = searchParams.getQueryType();
        // Query types other than 1 and 2, such as 3 or 4, skip the dialog and open the goods
        // detail for the HS code.
        if (queryType != 1 && queryType != 2) {
            PushHelper.startActivityWithString(this, Goods4DetailActivity.class, hsCode);
        } else {
            ListDialog dialog = new ListDialog(this);
            // Trade type 1 labels the second option as viewing source regions, and any other trade
            // type labels it as viewing export partner regions.
            String regionTitle = searchParams.getTradeType() == 1 ? "查看来源地区" : "查看出口伙伴地区";
            // The dialog item index decides the action: 0 opens the goods detail, and 1 opens the
            // region list.
            dialog.setItems(new String[]{"HS " + hsCode + " 商品圈", regionTitle});
            dialog.listView.setOnItemClickListener((adapterView, view, i, l) -> {
                if (i == 0) {
                    PushHelper.startActivityWithString(this, Goods4DetailActivity.class, hsCode);
                } else {
                    // The setters below act on newParams, so this screen's searchParams object is
                    // not the one modified.
                    ImportExportParams newParams = new ImportExportParams(searchParams);
                    newParams.setGoodsName(goodsName);
                    newParams.setHsCode(hsCode);
                    // Marks the new query as type 7 before handing it to the region list screen.
                    newParams.setQueryType(7);
                    if (newParams.getTradeType() == 1) {
                        // The title is the country name, then the existing title, then " HS " plus
                        // the code, then a source-regions suffix. The year gets an export-value
                        // suffix appended, so a year of "2020" becomes "2020年出口额".
                        newParams.setTitle(newParams.getCountryName() + newParams.getTitle() + " HS " + hsCode + " 来源地区");
                        newParams.setYear(newParams.getYear() + "年出口额");
                    } else {
                        newParams.setTitle(newParams.getCountryName() + newParams.getTitle() + " HS " + hsCode + " 伙伴地区");
                        newParams.setYear(newParams.getYear() + "年进口额");
                    }
                    ImportExportCountryActivity.start(this, newParams);
                }
                // The dialog closes after either choice.
                dialog.dismiss();
            });
            dialog.show();
        }
    }
}
