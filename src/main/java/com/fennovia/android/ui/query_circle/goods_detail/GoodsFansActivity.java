/*
 * Shows two paged lists for one quote code in a tabbed pager: users who follow it, and business
 * representatives linked to it. onCreate inflates the same sub-page layout twice. It wires each
 * list's load-more listener to raise that list's page counter and call its loader, and
 * pull-to-refresh resets the page of whichever tab is showing. loadFans and loadTrades each ask
 * for 20 rows of their current page, then replace or append into a list owned by the activity.
 * They then set the recycler's load state, the result count and the empty page. The adapters and
 * holders read those same lists, which the callbacks change just before calling
 * notifyDataSetChanged.
 */
package com.fennovia.android.ui.query_circle.goods_detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import app.ui.recycler.LoadingViewHolder;
import com.google.android.material.tabs.TabLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovia.android.R;
import com.fennovia.android.bean.GoodsTradeBean;
import com.fennovia.android.bean.QuoteFollowsBean;
import com.fennovia.android.ui.query_circle.employee_detail.EmployeeDetailActivity;
import com.fennovia.android.ui.query_circle.search.EmptyDataPage;
import com.facebook.drawee.view.SimpleDraweeView;

import app.api.ApiConfig;
import app.api.callback.ResultCallback;
import app.base.BaseActivity;
import app.chat.text.CommonUtils;
import dream.base.widget.adapter.ListPagerAdapter;
import dream.base.widget.recycler_view.LoadMoreAdapter;
import dream.base.widget.recycler_view.LoadMoreRecyclerView;
import dream.base.widget.view_pager.HorizontalCheckViewPager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class GoodsFansActivity extends BaseActivity {

    /**
     * Read from the launching intent and sent with every request of both lists.
     */
    private String quoteCode;
    private SwipeRefreshLayout refreshLayout;

    private TextView fansCountText;
    private LoadMoreRecyclerView fansRecycler;
    private FansAdapter fansAdapter;
    private EmptyDataPage fansEmptyPage;
    /**
     * Next page to request, starting at 1; load-more raises it before loading, refresh sets it
     * back to 1, and a failed later page lowers it again.
     */
    private int fansPage = 1;
    /**
     * Fan rows gathered across pages; cleared only when a page-1 request succeeds, and read by
     * FansAdapter and FanHolder.
     */
    private List<QuoteFollowsBean.Data> fans = new ArrayList<>();

    private TextView tradeCountText;
    private LoadMoreRecyclerView tradeRecycler;
    private TradeAdapter tradeAdapter;
    private EmptyDataPage tradeEmptyPage;
    /**
     * Page counter for the representative list, kept separately from fansPage so the two tabs page
     * on their own.
     */
    private int tradePage = 1;
    /**
     * Representative rows gathered across pages, read by TradeAdapter and TradeHolder.
     */
    private List<GoodsTradeBean.Data> trades = new ArrayList<>();

    /**
     * The "quote_code" key must match the one onCreate reads.
     */
    public static void start(Context context, String quoteCode) {
        Intent intent = new Intent(context, GoodsFansActivity.class);
        intent.putExtra("quote_code", quoteCode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_fans);

        quoteCode = getIntent().getStringExtra("quote_code");
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);

        final LayoutInflater inflater = LayoutInflater.from(this);

        findViewById(R.id.back).setOnClickListener(v -> finish());

        // 关注的人
        View view = inflater.inflate(R.layout.activity_goods_fans_sub_page, null);

        fansCountText = view.findViewById(R.id.user_count);
        fansRecycler = (LoadMoreRecyclerView) view.findViewById(R.id.recycler_view);
        fansRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        fansAdapter = new FansAdapter(this);
        fansRecycler.setAdapter(fansAdapter);
        // The counter is raised before loadFans runs, so loadFans captures the new page number.
        fansRecycler.setOnLoadMoreListener(() -> {
            fansPage++;
            loadFans();
        });
        // Starts hidden; the success callback shows it only when the whole fan list is empty.
        fansEmptyPage = view.findViewById(R.id.empty_page);
        fansEmptyPage.hideTopDivider();
        fansEmptyPage.setInfo("暂无关注的人");
        fansEmptyPage.setVisibility(View.GONE);

        // 业务代表
        View tradeView = inflater.inflate(R.layout.activity_goods_fans_sub_page, null);

        tradeCountText = tradeView.findViewById(R.id.user_count);
        tradeRecycler = (LoadMoreRecyclerView) tradeView.findViewById(R.id.recycler_view);
        tradeRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        tradeAdapter = new TradeAdapter(this);
        tradeRecycler.setAdapter(tradeAdapter);
        // Same pattern as the fans list, driving tradePage and loadTrades.
        tradeRecycler.setOnLoadMoreListener(() -> {
            tradePage++;
            loadTrades();
        });
        tradeEmptyPage = tradeView.findViewById(R.id.empty_page);
        tradeEmptyPage.hideTopDivider();
        tradeEmptyPage.setInfo("暂无进出口商");
        tradeEmptyPage.setVisibility(View.GONE);

        // This order fixes the tab indexes: 0 is the fans page and 1 is the representative page,
        // which the refresh listener depends on.
        ListPagerAdapter pagerAdapter = new ListPagerAdapter<>(new View[]{view, tradeView});
        pagerAdapter.setTitles(new String[]{"关注的人", "业务代表"});

        HorizontalCheckViewPager viewPager = (HorizontalCheckViewPager) findViewById(R.id.view_pager);
        viewPager.setRefreshLayout(refreshLayout);
        viewPager.setAdapter(pagerAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);

        // A refresh reloads only the visible tab, and resets its page to 1 so the success callback
        // clears the old rows before adding new ones.
        refreshLayout.setOnRefreshListener(() -> {
            if (viewPager.getCurrentItem() == 0) {
                fansPage = 1;
                loadFans();
            } else {
                tradePage = 1;
                loadTrades();
            }
        });

        // Both tabs start at page 1, and the page-1 callback of either request turns the spinner
        // off.
        loadFans();
        loadTrades();
        refreshLayout.setRefreshing(true);
    }

    private void loadFans() {
        // The page is captured at call time, so both callbacks test the page that was requested
        // even if fansPage changes while the call is running.
        final int page = fansPage;
        Call<QuoteFollowsBean> call = ApiConfig.tradeApi.getQuoteFollows(quoteCode, page, 20);
        enqueueCall(call, new ResultCallback<QuoteFollowsBean>() {
            @Override
            public void onSuccess(Call<QuoteFollowsBean> call, Response<QuoteFollowsBean> response, QuoteFollowsBean obj) {
                List<QuoteFollowsBean.Data> datas = obj.getDatas();
                // Page 1 replaces the list; any later page appends to it.
                if (page == 1) {
                    fans.clear();
                }
                fans.addAll(datas);
                // load state: 2 = nothing at all, 0 = a full page came back, 1 = last page
                if (fans.size() == 0) {
                    fansRecycler.setLoadFinish(LoadingViewHolder.LOAD_EMPTY);
                } else if (datas.size() == 20) {
                    fansRecycler.setLoadFinish(LoadingViewHolder.LOADING);
                } else {
                    fansRecycler.setLoadFinish(LoadingViewHolder.LOAD_SUCCESS);
                }
                fansAdapter.notifyDataSetChanged();
                // The count comes from the server's total, not from fans.size(), so it can exceed
                // the rows loaded so far.
                fansCountText.setText(obj.getTotalcnt() + "条结果");
                fansEmptyPage.setVisibility(fans.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFinish(boolean success, Throwable error, boolean networkIssue) {
                super.onFinish(success, error, networkIssue);
                // Only page-1 requests come from startup or refresh, so only they stop the
                // pull-to-refresh spinner.
                if (page == 1) {
                    refreshLayout.setRefreshing(false);
                }
                if (!success) {
                    // load state 3: request failed
                    fansRecycler.setLoadFinish(LoadingViewHolder.LOAD_ERROR);
                    // This undoes the increment from load-more, so the next attempt retries the
                    // same page. It is skipped if fansPage has already moved, for example when a
                    // refresh reset it to 1 while the request was running.
                    if (page > 1 && fansPage == page) fansPage--;
                }
            }
        });
    }

    private void loadTrades() {
        // Same flow as loadFans, using the representative endpoint, the trades list and tradePage.
        final int page = tradePage;
        Call<GoodsTradeBean> call = ApiConfig.tradeApi.getGoodsTrades(quoteCode, page, 20);
        enqueueCall(call, new ResultCallback<GoodsTradeBean>() {
            @Override
            public void onSuccess(Call<GoodsTradeBean> call, Response<GoodsTradeBean> response, GoodsTradeBean obj) {
                List<GoodsTradeBean.Data> datas = obj.getDatas();
                if (page == 1) {
                    trades.clear();
                }
                trades.addAll(datas);
                // load state: 2 = nothing at all, 0 = a full page came back, 1 = last page
                if (trades.size() == 0) {
                    tradeRecycler.setLoadFinish(LoadingViewHolder.LOAD_EMPTY);
                } else if (datas.size() == 20) {
                    tradeRecycler.setLoadFinish(LoadingViewHolder.LOADING);
                } else {
                    tradeRecycler.setLoadFinish(LoadingViewHolder.LOAD_SUCCESS);
                }
                tradeAdapter.notifyDataSetChanged();
                tradeCountText.setText(obj.getTotalcnt() + "条结果");
                tradeEmptyPage.setVisibility(trades.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFinish(boolean success, Throwable error, boolean networkIssue) {
                super.onFinish(success, error, networkIssue);
                if (page == 1) {
                    refreshLayout.setRefreshing(false);
                }
                if (!success) {
                    // load state 3: request failed
                    tradeRecycler.setLoadFinish(LoadingViewHolder.LOAD_ERROR);
                    if (page > 1 && tradePage == page) tradePage--;
                }
            }
        });
    }

    /**
     * Data positions index directly into fans, and the data count is fans.size().
     */
    private class FansAdapter extends LoadMoreAdapter {

        FansAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getDataCount() {
            return fans.size();
        }

        @Override
        protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_goods_fans, parent, false);
            return new FanHolder(view);
        }

        @Override
        protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
            QuoteFollowsBean.Data follower = fans.get(position);
            FanHolder fanHolder = (FanHolder) holder;
            CommonUtils.setImage(follower.getPhoto(), fanHolder.avatar);
            fanHolder.personName.setText(follower.getName());
            fanHolder.companyName.setText(follower.getCompany());
            // Each bind sets visibility both ways because holders are reused. INVISIBLE, rather
            // than GONE, keeps the space of the two remark views in the row.
            QuoteFollowsBean.Remark remark = follower.getRemark();
            if (remark == null) {
                fanHolder.business.setVisibility(View.INVISIBLE);
                fanHolder.reason.setVisibility(View.INVISIBLE);
            } else {
                fanHolder.business.setVisibility(View.VISIBLE);
                fanHolder.reason.setVisibility(View.VISIBLE);
                fanHolder.business.setText(remark.getBusiness());
                fanHolder.reason.setText(remark.getRemark());
            }
        }
    }

    private class FanHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView avatar;
        private TextView personName;
        private TextView companyName;
        private TextView reason;
        private TextView business;

        FanHolder(View itemView) {
            super(itemView);

            avatar = (SimpleDraweeView) itemView.findViewById(R.id.avatar);
            personName = (TextView) itemView.findViewById(R.id.person_name);
            companyName = (TextView) itemView.findViewById(R.id.company_name);
            reason = (TextView) itemView.findViewById(R.id.reason);
            business = (TextView) itemView.findViewById(R.id.business);

            // The position is read at click time and checked against fans, so a stale or negative
            // position such as NO_POSITION (-1) opens nothing.
            itemView.setOnClickListener(v -> {
                int adapterPosition = getAdapterPosition();
                if (adapterPosition >= 0 && adapterPosition < fans.size()) {
                    EmployeeDetailActivity.launch(GoodsFansActivity.this, fans.get(adapterPosition).getUserId(), 0);
                }
            });
        }
    }

    /**
     * Mirrors FansAdapter for the trades list, with no remark section.
     */
    private class TradeAdapter extends LoadMoreAdapter {

        TradeAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getDataCount() {
            return trades.size();
        }

        @Override
        protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_goods_merchant, parent, false);
            return new TradeHolder(view);
        }

        @Override
        protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
            GoodsTradeBean.Data trader = trades.get(position);
            TradeHolder tradeHolder = (TradeHolder) holder;
            CommonUtils.setImage(trader.getPhoto(), tradeHolder.avatar);
            tradeHolder.personName.setText(trader.getName());
            tradeHolder.companyName.setText(trader.getCompany());
        }
    }

    private class TradeHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView avatar;
        private TextView personName;
        private TextView companyName;

        TradeHolder(View itemView) {
            super(itemView);

            avatar = (SimpleDraweeView) itemView.findViewById(R.id.avatar);
            personName = (TextView) itemView.findViewById(R.id.person_name);
            companyName = (TextView) itemView.findViewById(R.id.company_name);

            itemView.setOnClickListener(v -> {
                int adapterPosition = getAdapterPosition();
                if (adapterPosition >= 0 && adapterPosition < trades.size()) {
                    // Representative rows pass getUsrid, where fan rows pass getUserId; the third
                    // argument is 0 in both.
                    EmployeeDetailActivity.launch(GoodsFansActivity.this, trades.get(adapterPosition).getUsrid(), 0);
                }
            });
        }
    }
}
