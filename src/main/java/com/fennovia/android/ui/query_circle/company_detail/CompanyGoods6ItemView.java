/*
 * List row for one goods code of a company: onFinishInflate caches the child views, and setData
 * fills them from a GoodsItem and installs the row's click handler. A click builds the next page's
 * parameters from a copy of paramData with the item's code and name, then opens
 * CompanyGoods6Activity when the item is a company goods or GoodsSubTypeListActivity otherwise.
 * paramData is only read at click time, so setParamData must be called before the row can be
 * tapped.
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
import com.fennovia.android.ui.query_circle.goods_detail.GoodsSubTypeListActivity;
import com.fennovia.android.ui.query_circle.import_export_area.ImportExportParams;

/**
 * 企业商品6位编码列表项
 */
public class CompanyGoods6ItemView extends LinearLayout {
    private TextView nameView;
    private View partnerView;
    private View moreInfoView;

    private View importStarIcon;
    private View exportStarIcon;
    private StarLayout importStar;
    private StarLayout exportStar;

    private View buyView;
    private View watchView;

    /**
     * Base parameters for the pages this row opens; CompanyGoodsActivity sets it once when each
     * row holder is created.
     */
    private ImportExportParams paramData;

    public void setParamData(ImportExportParams paramData) {
        this.paramData = paramData;
    }

    public CompanyGoods6ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameView = ((TextView) findViewById(R.id.name));
        partnerView = findViewById(R.id.has_partner);
        moreInfoView = findViewById(R.id.more_info);
        importStarIcon = findViewById(R.id.import_goods_6_start);
        exportStarIcon = findViewById(R.id.export_goods_6_start);
        importStar = ((StarLayout) findViewById(R.id.import_star));
        exportStar = ((StarLayout) findViewById(R.id.export_star));
        buyView = findViewById(R.id.buy);
        watchView = findViewById(R.id.watch_company);
    }

    public void setData(GoodsItem item) {
        // The title joins "HS ", the formatted code, a space and the item name.
        nameView.setText("HS " + GoodsCodeFormatter.formatCode(item.code) + " " + item.name);

        partnerView.setVisibility(item.hasPartner ? View.VISIBLE : View.GONE);
        // The extra-info area shows when either star count is positive; e.g. importStar 2 and
        // exportStar 0 shows it with the import icon at 2 stars and the export icon gone.
        moreInfoView.setVisibility(item.importStar > 0 || item.exportStar > 0 ? View.VISIBLE : View.GONE);
        if (item.importStar > 0) {
            importStarIcon.setVisibility(View.VISIBLE);
            importStar.setStarCount(item.importStar);
        } else
            importStarIcon.setVisibility(View.GONE);
        if (item.exportStar > 0) {
            exportStarIcon.setVisibility(View.VISIBLE);
            exportStar.setStarCount(item.exportStar);
        } else
            exportStarIcon.setVisibility(View.GONE);
        // Buy and watch are mutually exclusive: a company item shows only watch, any other item
        // only buy.
        buyView.setVisibility(item.isCompany ? View.GONE : View.VISIBLE);
        watchView.setVisibility(item.isCompany ? View.VISIBLE : View.GONE);

        // The listener is replaced on every setData, so a recycled row always acts on the item it
        // currently shows.
        setOnClickListener(v -> {
            if (item.isCompany) {
                ImportExportParams nextParam = new ImportExportParams(paramData).setHsCode(item.code).setHsName(item.name);
                CompanyGoods6Activity.start(getContext(), nextParam);
            } else {
                ImportExportParams nextParam = new ImportExportParams(paramData).setHsCode(item.code).setHsName(item.name);
                GoodsSubTypeListActivity.start(getContext(), nextParam);
            }
        });
    }
}
