/*
 * Confirmation screen shown after a purchase. start() passes the goods code and name, and onCreate
 * shows the formatted code. Its single button opens ImportExportAreaActivity for that goods with
 * the fromPaySuccess flag set, then finishes this screen so going back does not return here.
 */
package com.fennovia.android.ui.buy_vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.fennovia.android.R;
import com.fennovia.android.ui.query_circle.import_export_area.ImportExportAreaActivity;
import com.fennovia.android.ui.query_circle.import_export_area.ImportExportParams;
import com.fennovia.android.util.GoodsCodeFormatter;

import app.base.BaseActivity;

public class PaySuccessActivity extends BaseActivity {

    public static void start(Context context, String goodsCode, String goodsName) {
        Intent intent = new Intent(context, PaySuccessActivity.class);
        // The keys "code" and "name" must match the reads in onCreate, or the values arrive as
        // null.
        intent.putExtra("code", goodsCode);
        intent.putExtra("name", goodsName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);

        String goodsCode = getIntent().getStringExtra("code");
        String goodsName = getIntent().getStringExtra("name");

        ((TextView) findViewById(R.id.goods_name)).setText("HS " + GoodsCodeFormatter.format(goodsCode) + " 商品");

        // The params carry the name and code read from the intent, plus a flag marking that the
        // user came from a successful payment.
        findViewById(R.id.watch_company).setOnClickListener(v -> {
            ImportExportParams params = new ImportExportParams();
            params.setGoodsName(goodsName);
            params.setCode(goodsCode);
            params.setFromPaySuccess(true);
            ImportExportAreaActivity.start(this, params);
            finish();
        });
    }

    @Override
    protected boolean isBackEnabled() {
        return true;
    }
}
