/*
 * Shows tariff and customs-condition details for the goods code in the "goods_code" extra, with
 * the goods name and code in the header. loadTariffData requests product info for that code. On
 * success, showData fills two label/value tables and two text views from the reply.
 * Pull-to-refresh repeats the same request.
 */
package com.fennovia.android.ui.query_circle.goods_detail;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.widget.TextView;

import com.fennovia.android.R;
import com.fennovia.android.bean.ProductInfoBean;

import app.chat.text.DimenUtils;
import app.api.ApiConfig;
import app.api.callback.ResultCallback;
import app.base.BaseActivity;
import dream.base.widget.TwoColumnTableView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class GoodsTariffDataActivity extends BaseActivity {
    private SwipeRefreshLayout refreshLayout;
    private TwoColumnTableView tariffInfoTable, conditionTable;

    private String goodsCode;

    /**
     * Row labels are read from resources once in onCreate and reused by every showData call.
     */
    private String tariffCodeLabel, goodsDesc1Label, goodsDesc2Label,
            goodsDesc3Label, goodsDesc4Label, goodsDesc5Label,
            goodsDescCodeLabel, goodsDescNameLabel, goodsDesc9Label,
            goodsDescRemarkLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_goods_tariff_data);

        tariffCodeLabel = getString(R.string.tariff_code);
        goodsDesc1Label = getString(R.string.goods_desc1);
        goodsDesc2Label = getString(R.string.goods_desc2);
        goodsDesc3Label = getString(R.string.goods_desc3);
        goodsDesc4Label = getString(R.string.goods_desc4);
        goodsDesc5Label = getString(R.string.goods_desc5);
        goodsDescCodeLabel = getString(R.string.goods_desc_code);
        goodsDescNameLabel = getString(R.string.goods_desc_name);
        goodsDesc9Label = getString(R.string.goods_desc9);
        goodsDescRemarkLabel = getString(R.string.goods_desc_remark);

        goodsCode = getIntent().getStringExtra("goods_code");

        ((TextView) findViewById(R.id.name)).setText(getIntent().getStringExtra("goods_name"));
        ((TextView) findViewById(R.id.goods_code)).setText(goodsCode);

        findViewById(R.id.back).setOnClickListener((v) -> finish());

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        // A refresh requests the same goodsCode again, and a successful reply overwrites the
        // tables it contains.
        refreshLayout.setOnRefreshListener(this::loadTariffData);

        tariffInfoTable = (TwoColumnTableView) findViewById(R.id.tariff_info);
        conditionTable = (TwoColumnTableView) findViewById(R.id.condition);
        // Fixes the label column of the condition table at 92 dp, while the tax table keeps its
        // default width.
        conditionTable.setColumnOneViewListener((v, lp) -> lp.width = DimenUtils.dpToPx(92));

        // enqueueCall only queues the request, so the spinner is turned on before onFinish can
        // turn it off.
        loadTariffData();
        refreshLayout.setRefreshing(true);
    }

    private void loadTariffData() {
        enqueueCall(ApiConfig.tradeApi.getProductInfo(goodsCode), new ResultCallback<ProductInfoBean>() {
            @Override
            public void onSuccess(Call<ProductInfoBean> call, Response<ProductInfoBean> response, ProductInfoBean data) {
                // A reply without data leaves the screen as it was, and onFinish still stops the
                // spinner.
                if (data.getDatas() != null) {
                    showData(data.getDatas());
                }
            }

            @Override
            public void onFinish(boolean isSuccess, Throwable error, boolean networkIssue) {
                super.onFinish(isSuccess, error, networkIssue);
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private void showData(ProductInfoBean.Data data) {
        ProductInfoBean.TaxInfo taxInfo = data.getTax_info();
        if (taxInfo != null) {
            // setData takes a flat array of alternating label and value, here six rows from the
            // tax number to the unit.
            tariffInfoTable.setData(new String[]{
                    tariffCodeLabel, taxInfo.getTax_num(),
                    goodsDesc1Label, taxInfo.getMfn(),
                    goodsDesc2Label, taxInfo.getGen(),
                    goodsDesc3Label, taxInfo.getVat(),
                    goodsDesc4Label, taxInfo.getEd(),
                    goodsDesc5Label, taxInfo.getUnit(),
            });
        }

        ((TextView) findViewById(R.id.concern_goods)).setText(data.getAssoc_pro());
        ((TextView) findViewById(R.id.apply_element)).setText(data.getEle_for_customs());

        // Only the first condition is shown. A missing list, an empty list or a null first entry
        // leaves the condition table unchanged.
        List<ProductInfoBean.Condition> conditions = data.getCus_sup_conditions();
        if (conditions != null && conditions.size() >= 1) {
            ProductInfoBean.Condition condition = conditions.get(0);
            if (condition != null) {
                conditionTable.setData(new String[]{
                        goodsDescCodeLabel, condition.getId(),
                        goodsDescNameLabel, condition.getName(),
                        goodsDesc9Label, condition.getAuthority(),
                        goodsDescRemarkLabel, condition.getRemarks(),
                });
            }
        }
    }
}
