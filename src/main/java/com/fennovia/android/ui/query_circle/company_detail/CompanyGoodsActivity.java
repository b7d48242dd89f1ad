/*
 * Page for one company under a four-digit goods code: a header built from the launch params,
 * import and export area views, and a list of six-digit goods rows. The data is loaded through
 * getCompanyGoods on create, on pull-to-refresh and whenever a BuyGoodsEvent arrives over
 * EventBus. The activity registers with EventBus at the start of onCreate and unregisters in
 * onDestroy. A scroll listener shows the divider under the goods title only once the list has
 * moved off its top.
 */
package com.fennovia.android.ui.query_circle.company_detail;

import com.fennovia.android.ui.widget.company.CompanyNameLayout;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennovia.android.R;
import com.fennovia.android.event.BuyGoodsEvent;
import com.fennovia.android.bean.CompanyGoodsImportExportAreaBean;
import com.fennovia.android.ui.query_circle.import_export_area.CountryItem;
import com.fennovia.android.ui.query_circle.import_export_area.ImportExportAreaAnalyzeView;
import com.fennovia.android.ui.query_circle.import_export_area.ImportExportParams;

import app.chat.text.DimenUtils;
import app.chat.text.CommonUtils;
import app.api.ApiConfig;
import app.api.TradeApi;
import app.api.callback.ResultCallback;
import app.base.BaseActivity;
import dream.base.ui.DreamApp;
import dream.base.widget.view_pager.CoordinatorView;
import app.ui.recycler.SpacingItemDecoration;
import app.ui.pager.AppBarRefreshBinder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 企业某一4位编码下的商品及进出口地区页面
 */
public class CompanyGoodsActivity extends BaseActivity {
    private ImportExportParams param;

    private SwipeRefreshLayout refreshLayout;
    /**
     * Null until the first response; replaced as a whole on every load and read by GoodsAdapter.
     */
    private List<GoodsItem> goodsList;
    private GoodsAdapter adapter;
    private LayoutInflater inflater;

    public static void start(Context context, ImportExportParams param) {
        Intent intent = new Intent(context, CompanyGoodsActivity.class);
        intent.putExtra("data", param);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before the params check; onDestroy undoes it, including when the
        // activity finishes early below.
        EventBus.getDefault().register(this);

        param = (ImportExportParams) getIntent().getSerializableExtra("data");
        if (param == null) {
            CommonUtils.showToastText("参数出错");
            finish();
            return;
        }
        setContentView(R.layout.activity_company_goods);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        ((CompanyNameLayout) findViewById(R.id.company_name)).setNames(param.getCompanyName(), param.getCompanyCountry());
        ((CompanyGoods4View) findViewById(R.id.goods4)).bind(param.getHsCode(), param.getHsName(), param.getImportStar(), param.getExportStar(), null);

        refreshLayout = ((SwipeRefreshLayout) findViewById(R.id.refresh_layout));
        refreshLayout.setOnRefreshListener(this::loadData);
        // The binder is created only for its linking effect; no reference is kept here.
        new AppBarRefreshBinder(refreshLayout, (CoordinatorView) findViewById(R.id.coordinator_view), (AppBarLayout) findViewById(R.id.appbar_layout));

        inflater = LayoutInflater.from(this);
        RecyclerView recyclerView = ((RecyclerView) findViewById(R.id.recycler_view));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(10));
        adapter = new GoodsAdapter();
        recyclerView.setAdapter(adapter);

        View goodsTitleLine = findViewById(R.id.goods_title_line);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 列表滚动到顶部时隐藏商品标题下的分隔线
                int firstVisibleItemIndex = linearLayoutManager.findFirstVisibleItemPosition();
                if (firstVisibleItemIndex < 0)
                    return;
                if (firstVisibleItemIndex == 0) {
                    if (recyclerView.getChildCount() > 0)
                        goodsTitleLine.setVisibility(recyclerView.getChildAt(0).getTop() >= -DimenUtils.dpToPx(1) ? View.INVISIBLE : View.VISIBLE);
                } else
                    goodsTitleLine.setVisibility(View.VISIBLE);
            }
        });

        refreshLayout.setRefreshing(true);
        loadData();
    }

    /**
     * A successful purchase anywhere that posts BuyGoodsEvent reloads this page with the spinner
     * on.
     */
    @Subscribe
    public void onBuyGoodsSuccess(BuyGoodsEvent e) {
        refreshLayout.setRefreshing(true);
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Requests the company's goods for param's HS code and company code; a null datas leaves the
     * views unchanged, and onFinish turns the spinner off on any outcome.
     */
    private void loadData() {
        TradeApi apiClient = ApiConfig.tradeApi;
        Call call = apiClient.getCompanyGoods(param.getHsCode(), param.getCompanyCode());
        enqueueCall(call, new ResultCallback<CompanyGoodsImportExportAreaBean>() {
            @Override
            public void onSuccess(Call<CompanyGoodsImportExportAreaBean> call, Response<CompanyGoodsImportExportAreaBean> response, CompanyGoodsImportExportAreaBean bean) {
                if (bean.getDatas() != null) {
                    bindData(bean.getDatas());
                }
            }

            @Override
            public void onFinish(boolean success, Throwable error, boolean networkIssue) {
                super.onFinish(success, error, networkIssue);
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private void bindData(CompanyGoodsImportExportAreaBean.Data data) {
        List<CompanyGoodsImportExportAreaBean.Country> countryListImport = data.getImports();
        List<CompanyGoodsImportExportAreaBean.Country> countryListExport = data.getExports();
        ((ImportExportAreaAnalyzeView) findViewById(R.id.import_layout)).bind(DreamApp.getResString(R.string.import_area), 0, CountryItem.fromList(countryListImport));
        ((ImportExportAreaAnalyzeView) findViewById(R.id.export_layout)).bind(DreamApp.getResString(R.string.export_area), 0, CountryItem.fromList(countryListExport));
        // The empty hint shows only when both country lists are empty; both must be non-null for
        // these size() calls.
        findViewById(R.id.import_export_area_empty).setVisibility(countryListImport.size() == 0 && countryListExport.size() == 0 ? View.VISIBLE : View.GONE);

        // The six-digit rows are rebuilt from the import and export lists together, and the whole
        // list is redrawn because it is replaced.
        goodsList = GoodsItem.fromLists(data.getImportshs6(), data.getExportshs6());
        findViewById(R.id.goods6_empty).setVisibility(goodsList.size() == 0 ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    private class GoodsAdapter extends RecyclerView.Adapter<GoodsViewHolder> {
        @Override
        public int getItemCount() {
            // Zero rows until the first response sets goodsList.
            return goodsList != null ? goodsList.size() : 0;
        }

        @Override
        public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GoodsViewHolder(inflater.inflate(R.layout.item_company_goods6, parent, false));
        }

        @Override
        public void onBindViewHolder(GoodsViewHolder viewHolder, int position) {
            GoodsItem goodsItem = goodsList.get(position);
            viewHolder.itemView.setData(goodsItem);
        }
    }

    private class GoodsViewHolder extends RecyclerView.ViewHolder {
        private CompanyGoods6ItemView itemView;

        /**
         * Each row gets this page's params once, when its holder is created, since they do not
         * change for the activity's lifetime.
         */
        public GoodsViewHolder(View itemView) {
            super(itemView);
            this.itemView = ((CompanyGoods6ItemView) itemView);
            this.itemView.setParamData(param);
        }
    }
}
