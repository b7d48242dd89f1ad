/*
 * Shows the goods entries under one HS code passed in the launch Intent, with price, purchase
 * state and import/export company counts, and links each row to payment and to the import/export
 * area screen. A code of exactly four characters loads a paged list of 20 per request, and any
 * other code loads a single detail entry. loadGoods fills the shared goodsList, which the inner
 * adapter reads by position. pageNo tracks the page to fetch across pull-to-refresh, load-more and
 * purchase events. EventBus and the DotManager listener are registered in onCreate and removed in
 * onDestroy, and dot changes only redraw the rows.
 */
package com.fennovia.android.ui.query_circle.goods_detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.recycler.LoadingViewHolder;
import com.fennovia.android.R;
import com.fennovia.android.bean.GoodsBuyBean;
import com.fennovia.android.bean.GoodsBuyListBean;
import com.fennovia.android.event.BuyGoodsEvent;
import com.fennovia.android.event.ClearCircleDotEvent;
import com.fennovia.android.ui.buy_vip.PayActivity;
import com.fennovia.android.ui.query_circle.import_export_area.ImportExportAreaActivity;
import com.fennovia.android.ui.query_circle.import_export_area.ImportExportParams;
import com.fennovia.android.util.GoodsCodeFormatter;

import dream.base.manager.DotManager;
import dream.base.utils.RongCloudUtils;
import app.chat.text.CommonUtils;
import app.api.ApiConfig;
import app.api.callback.ResultCallback;
import app.base.BaseActivity;
import app.ui.recycler.LoadMoreAdapter;
import dream.base.widget.recycler_view.LoadMoreRecyclerView;
import app.ui.recycler.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

public class GoodsSubTypeListActivity extends BaseActivity {
    private SwipeRefreshLayout refreshLayout;
    private LoadMoreRecyclerView recyclerView;
    private GoodsSubTypeAdapter adapter;

    /**
     * Page of the latest list request, starting at 1: refresh and purchase events reset it to 1,
     * load-more increments it before loading, and a failed later page rolls it back.
     */
    private int pageNo = 1;
    /**
     * Rows the adapter draws, by position: page 1 replaces the contents and later pages append to
     * them.
     */
    private List<GoodsBuyListBean.Data> goodsList = new ArrayList<>();
    /**
     * Read from the "data" extra, and its code decides between paged list loading and single
     * detail loading.
     */
    private ImportExportParams circleParams;
    // Held so onDestroy can take it off the DotManager singleton, which outlives this screen.
    private final DotManager.Listener dotListener = () -> adapter.notifyDataSetChanged();

    /**
     * Launches this screen with params as the serializable "data" extra, which onCreate requires.
     */
    public static void start(Context context, ImportExportParams params) {
        Intent intent = new Intent(context, GoodsSubTypeListActivity.class);
        intent.putExtra("data", params);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the params check, so the unregister in onDestroy still has a matching
        // registration when the screen finishes early.
        EventBus.getDefault().register(this);

        circleParams = (ImportExportParams) getIntent().getSerializableExtra("data");
        // Without params nothing can be loaded, so the screen shows a toast and closes before it
        // inflates its layout.
        if (circleParams == null) {
            CommonUtils.showToastText("参数出错");
            finish();
            return;
        }

        setContentView(R.layout.activity_goods_sub_type_list);

        findViewById(R.id.back).setOnClickListener((v) -> {
            finish();
        });
        findViewById(R.id.close_buy_hint).setOnClickListener((v) -> {
            findViewById(R.id.buy_hint).setVisibility(View.GONE);
        });

        // 客服
        RongCloudUtils.bindChatEntry(findViewById(R.id.customer));

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        // Pull-to-refresh starts over from the first page, and goodsList is cleared only when that
        // response arrives.
        refreshLayout.setOnRefreshListener(() -> {
            pageNo = 1;
            loadGoods();
        });

        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new SpacingItemDecoration(15));
        adapter = new GoodsSubTypeAdapter(this);
        recyclerView.setAdapter(adapter);
        // Load-more advances pageNo before the request, and onFinish moves it back if that page
        // fails.
        recyclerView.setOnLoadMoreListener(() -> {
            pageNo++;
            loadGoods();
        });

        // The swipe spinner covers the first load, and onFinish hides it for page-1 requests.
        refreshLayout.setRefreshing(true);
        loadGoods();

        // Each dot change redraws all rows, so every red dot follows the current DotManager state.
        DotManager.getInstance().addListener(dotListener);
    }

    /**
     * After a purchase the list reloads from page 1, so bought entries switch to their paid
     * layout.
     */
    @Subscribe
    public void onBuyGoodsSuccess(BuyGoodsEvent event) {
        refreshLayout.setRefreshing(true);
        pageNo = 1;
        loadGoods();
    }

    @Subscribe
    public void onClearBuyCircleDotEvent(ClearCircleDotEvent event) {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        DotManager.getInstance().removeListener(dotListener);
    }

    /**
     * Chooses the request by code length: four characters gets the paged list, any other length
     * gets one detail entry for that code.
     */
    private void loadGoods() {
        if (circleParams.getCode().length() == 4) {
            // Captured for each request, so the callbacks act on the page this call asked for even
            // if pageNo changes before the reply.
            int page = pageNo;
            enqueueCall(ApiConfig.goodsApi.getGoodsList(circleParams.getCode(), page, 20), new ResultCallback<GoodsBuyListBean>() {
                @Override
                public void onSuccess(Call<GoodsBuyListBean> call, Response<GoodsBuyListBean> response, GoodsBuyListBean data) {
                    if (page == 1) {
                        goodsList.clear();
                    }

                    List<GoodsBuyListBean.Data> items = data.getDatas();
                    goodsList.addAll(items);
                    // Footer state: empty when nothing is loaded at all, loading when the page
                    // came back full, success otherwise. For example, page 3 with 20 items keeps
                    // load-more on, while page 3 with 7 items ends it.
                    if (goodsList.size() == 0) {
                        recyclerView.setLoadFinish(LoadingViewHolder.LOAD_EMPTY);
                    } else if (items.size() == 20) {
                        recyclerView.setLoadFinish(LoadingViewHolder.LOADING);
                    } else {
                        recyclerView.setLoadFinish(LoadingViewHolder.LOAD_SUCCESS);
                    }
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFinish(boolean isSuccess, Throwable error, boolean networkIssue) {
                    super.onFinish(isSuccess, error, networkIssue);
                    // Later pages show progress in the load-more footer, not in the swipe spinner.
                    if (page == 1) {
                        refreshLayout.setRefreshing(false);
                    }
                    if (!isSuccess) {
                        // A failed later page is asked for again on the next load-more.
                        if (page > 1 && pageNo == page) {
                            pageNo = page - 1;
                        }
                        recyclerView.setLoadFinish(LoadingViewHolder.LOAD_ERROR);
                    }
                }
            });
        } else {
            enqueueCall(ApiConfig.goodsApi.getGoodsDetail(circleParams.getCode()), new ResultCallback<GoodsBuyBean>() {
                @Override
                public void onSuccess(Call<GoodsBuyBean> call, Response<GoodsBuyBean> response, GoodsBuyBean data) {
                    // The detail reply replaces the list with at most one entry, and a null
                    // payload leaves it empty.
                    goodsList.clear();
                    if (data.getDatas() != null) {
                        goodsList.add(data.getDatas());
                    }
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFinish(boolean isSuccess, Throwable error, boolean networkIssue) {
                    super.onFinish(isSuccess, error, networkIssue);
                    refreshLayout.setRefreshing(false);
                    // A single-entry result has no further pages, so the footer is hidden whether
                    // the request succeeded or failed.
                    recyclerView.setLoadFinish(LoadingViewHolder.GONE);
                }
            });
        }
    }

    /**
     * Fills the data hooks of LoadMoreAdapter by reading goodsList directly, so every change to
     * that list needs a notifyDataSetChanged call.
     */
    private class GoodsSubTypeAdapter extends LoadMoreAdapter {
        private GoodsSubTypeAdapter(Context context) {
            super(context);
        }

        @Override
        public int getDataCount() {
            return goodsList.size();
        }

        @Override
        public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
            return new GoodsSubTypeViewHolder(inflater.inflate(R.layout.item_goods_sub_type, parent, false));
        }

        @Override
        public void bindDataViewHolder(RecyclerView.ViewHolder holder_, int position) {
            GoodsSubTypeViewHolder holder = (GoodsSubTypeViewHolder) holder_;
            GoodsBuyListBean.Data data = goodsList.get(position);

            // The code is shown formatted with an HS prefix, and each company count gets a unit
            // suffix.
            holder.goodsCodeView.setText("HS " + GoodsCodeFormatter.format(data.getCode()));
            holder.goodsNameView.setText(data.getCode_desc());
            holder.importCountView.setText(data.getImporter() + "家");
            holder.exportCountView.setText(data.getExporter() + "家");

            // Bought entries show the expiry block and hide the buy block. watchLayout becomes
            // INVISIBLE rather than GONE, so it keeps its space in the row.
            if (data.isBuy()) {
                holder.watchLayout.setVisibility(View.INVISIBLE);
                holder.buyLayout.setVisibility(View.GONE);
                holder.vipLayout.setVisibility(View.VISIBLE);
                holder.expireView.setText("到期时间：" + data.getStopdate());
                // The dot shows only while DotManager holds an entry for this code. It is redrawn
                // on dot changes through adapter.notifyDataSetChanged().
                holder.redDot.setVisibility(DotManager.getInstance().getDot(data.getCode()) == null ? View.INVISIBLE : View.VISIBLE);
            } else {
                holder.watchLayout.setVisibility(View.VISIBLE);
                holder.buyLayout.setVisibility(View.VISIBLE);
                // Status "1" marks a discount: the struck-through original price is shown, and the
                // discount line enlarges only the price.
                if ("1".equals(data.getStatus())) {
                    holder.priceView.setVisibility(View.GONE);
                    holder.discountsLayout.setVisibility(View.VISIBLE);
                    holder.originPriceView.setText("￥ " + data.getOriginalprice() + "/年");

                    String price = "" + data.getPrice();
                    SpannableString str = new SpannableString("[优惠价]限时优惠￥ " + price + "/年");
                    // The span starts at the prefix length and ends after the price. With price
                    // 199, only the characters 199 are drawn 1.3 times larger, and the prefix and
                    // the per-year suffix keep their normal size.
                    str.setSpan(new RelativeSizeSpan(1.3f), "[优惠价]限时优惠￥ ".length(), ("[优惠价]限时优惠￥ " + price).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.discountsView.setText(str);
                } else {
                    holder.priceView.setVisibility(View.VISIBLE);
                    holder.priceView.setText("￥ " + data.getOriginalprice() + "/年");
                    holder.discountsLayout.setVisibility(View.GONE);
                }
                holder.vipLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Caches the row views and wires the clicks once per holder. Because holders are reused across
     * positions, the handlers look up the current row through getAdapterPosition when clicked.
     */
    private class GoodsSubTypeViewHolder extends RecyclerView.ViewHolder {
        TextView goodsCodeView, goodsNameView;

        TextView importCountView, exportCountView;

        View watchLayout, buyLayout;

        TextView priceView;
        View discountsLayout;
        TextView originPriceView, discountsView;
        View buyButton;

        View vipLayout;
        TextView expireView;

        View watchCompany;

        View redDot;

        private GoodsSubTypeViewHolder(View view) {
            super(view);
            goodsCodeView = (TextView) view.findViewById(R.id.goods_code);
            goodsNameView = (TextView) view.findViewById(R.id.goods_name);
            importCountView = (TextView) view.findViewById(R.id.import_company_count);
            exportCountView = (TextView) view.findViewById(R.id.export_company_count);

            watchLayout = view.findViewById(R.id.watch_company_layout);
            buyLayout = view.findViewById(R.id.buy_layout);

            priceView = (TextView) view.findViewById(R.id.price);
            discountsLayout = view.findViewById(R.id.discounts_layout);
            originPriceView = (TextView) view.findViewById(R.id.origin_price);
            originPriceView.getPaint().setAntiAlias(true);
            // setFlags replaces the paint flags with anti-aliasing plus strike-through, so the
            // original price is always drawn crossed out.
            originPriceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            discountsView = (TextView) view.findViewById(R.id.discounts);
            buyButton = view.findViewById(R.id.buy);

            vipLayout = view.findViewById(R.id.vip_layout);
            expireView = (TextView) view.findViewById(R.id.expire);

            watchCompany = view.findViewById(R.id.watch_company);

            redDot = view.findViewById(R.id.goods6_red_dot);

            // Both the company area and the watch button open the import/export area for this row.
            view.findViewById(R.id.company_layout).setOnClickListener((v) -> openImportExport());
            watchCompany.setOnClickListener((v) -> openImportExport());
            buyButton.setOnClickListener((v) -> {
                int position = getAdapterPosition();
                // getAdapterPosition returns -1 while the row has no position, and the range check
                // keeps the lookup inside goodsList.
                if (position >= 0 && position < goodsList.size()) {
                    GoodsBuyListBean.Data data = goodsList.get(position);
                    PayActivity.start(GoodsSubTypeListActivity.this, data.getCode(), data.getCode_desc(), data.getPrice(), data.getOriginalprice(), data.getStatus());
                }
            });
        }

        /**
         * Passes the code, description and bought state of the clicked row to the import/export
         * area screen.
         */
        private void openImportExport() {
            int position = getAdapterPosition();
            if (position >= 0 && position < goodsList.size()) {
                GoodsBuyListBean.Data data = goodsList.get(position);
                ImportExportParams params = new ImportExportParams();
                params.setCode(data.getCode());
                params.setDesc(data.getCode_desc());
                params.setBuy(data.isBuy());
                ImportExportAreaActivity.start(GoodsSubTypeListActivity.this, params);
            }
        }
    }
}
