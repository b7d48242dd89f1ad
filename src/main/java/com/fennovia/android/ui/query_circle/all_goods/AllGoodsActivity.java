/*
 * Shows the first-level goods catalogue as a paged list, loaded 20 items at a time through
 * tradeApi.getGoodsFirstLevel. Pull-to-refresh restarts at page 1, and scrolling to the end loads
 * the next page. The page field is shared by both listeners and loadGoods. Each request captures
 * its own page, which decides whether the callback replaces or appends to goodsList and whether
 * page is rolled back on failure. Tapping a row opens AllSubGoodsActivity for that row's code.
 * With the select_goods extra, the pick is requested as a result and relayed to this activity's
 * caller.
 */
package com.fennovia.android.ui.query_circle.all_goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.recycler.LoadingViewHolder;
import com.fennovia.android.R;
import com.fennovia.android.bean.GoodsFirstLevelBean;

import app.api.ApiConfig;
import app.api.callback.ResultCallback;
import app.base.BaseActivity;
import dream.base.widget.recycler_view.BaseRecyclerAdapter;
import dream.base.widget.recycler_view.DividerItemDecoration;
import dream.base.widget.recycler_view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 全部商品一级目录
 */

public class AllGoodsActivity extends BaseActivity {

    /**
     * Next page to request, starting at 1; the refresh listener resets it and the load-more
     * listener advances it before calling loadGoods, which reads it.
     */
    private int page = 1;
    /**
     * Backing list for the adapter; a page-1 response replaces it and later pages append to it, so
     * row positions index straight into it.
     */
    private List<GoodsFirstLevelBean.Data> goodsList = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;
    private LoadMoreRecyclerView recyclerView;
    private GoodsAdapter adapter;

    /**
     * True when launched with the select_goods extra; it switches row taps from browsing to
     * picking a goods code for the caller.
     */
    private boolean selectMode;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        setContentView(R.layout.activity_all_goods);

        selectMode = getIntent().getBooleanExtra("select_goods", false);

        findViewById(R.id.back).setOnClickListener((v) -> finish());

        findViewById(R.id.search).setOnClickListener((v) -> {
            startActivity(new Intent(this, SearchGoodsActivity.class));
        });

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        // Refresh restarts at page 1 so the response clears the list instead of appending to it.
        refreshLayout.setOnRefreshListener(() -> {
            page = 1;
            loadGoods();
        });

        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration());

        adapter = new GoodsAdapter(this);
        recyclerView.setAdapter(adapter);
        // Load-more advances page before the request; onFinish takes it back if that request
        // fails.
        recyclerView.setOnLoadMoreListener(() -> {
            page++;
            loadGoods();
        });

        // The spinner is turned on by hand for the first load, because the refresh listener only
        // fires on a user pull; onFinish turns it off.
        refreshLayout.setRefreshing(true);
        loadGoods();
    }

    private void loadGoods() {
        // Captured so both callbacks act on the page this request asked for, even if a later
        // refresh or load-more has changed page since.
        int currentPage = page;
        enqueueCall(ApiConfig.tradeApi.getGoodsFirstLevel(currentPage, 20), new ResultCallback<GoodsFirstLevelBean>() {
            @Override
            public void onSuccess(Call<GoodsFirstLevelBean> call, Response<GoodsFirstLevelBean> response,
                                    GoodsFirstLevelBean data) {
                // Only a page-1 result replaces the list; e.g. after a refresh, rows from pages 2
                // and 3 are dropped before the new 20 are added.
                if (currentPage == 1) {
                    goodsList.clear();
                }
                List<GoodsFirstLevelBean.Data> newData = data.getDatas();
                goodsList.addAll(newData);

                // load state: 2 nothing at all, 0 a full page came back, 1 last page reached
                if (goodsList.size() == 0) {
                    recyclerView.setLoadFinish(LoadingViewHolder.LOAD_EMPTY);
                } else if (newData.size() == 20) {
                    recyclerView.setLoadFinish(LoadingViewHolder.LOADING);
                } else {
                    recyclerView.setLoadFinish(LoadingViewHolder.LOAD_SUCCESS);
                }

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish(boolean success, Throwable error, boolean networkIssue) {
                super.onFinish(success, error, networkIssue);
                // Only page-1 requests were started with the refresh spinner showing.
                if (currentPage == 1) {
                    refreshLayout.setRefreshing(false);
                }
                if (!success) {
                    // Rolls back the failed page so the next load-more asks for it again; e.g.
                    // page goes 3 to 4, the request fails, and page returns to 3. The page ==
                    // currentPage check skips this when a newer request has already moved page,
                    // and page 1 is never dropped to 0.
                    if (currentPage > 1 && page == currentPage) {
                        page--;
                    }
                    recyclerView.setLoadFinish(LoadingViewHolder.LOAD_ERROR);
                }
            }
        });
    }

    private class GoodsViewHolder extends RecyclerView.ViewHolder {

        private TextView typeView;
        private TextView infoView;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            typeView = (TextView) itemView.findViewById(R.id.type);
            infoView = (TextView) itemView.findViewById(R.id.info);

            itemView.setOnClickListener((view) -> {
                // getAdapterPosition gives RecyclerView.NO_POSITION (-1) while the holder has no
                // adapter position, and the upper bound skips positions with no entry in
                // goodsList.
                int position = getAdapterPosition();
                if (position < 0 || position >= goodsList.size()) {
                    return;
                }

                String hsCode = goodsList.get(position).getHscode();
                String title = goodsList.get(position).getCode_desc();
                // Request code 1 is the one onActivityResult checks before relaying the pick.
                if (selectMode) {
                    AllSubGoodsActivity.startForResult(AllGoodsActivity.this, hsCode, title, 1);
                } else {
                    AllSubGoodsActivity.start(AllGoodsActivity.this, hsCode, title);
                }
            });
        }
    }

    private class GoodsAdapter extends BaseRecyclerAdapter {

        public GoodsAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getDataCount() {
            return goodsList.size();
        }

        @Override
        protected RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_all_goods, parent, false);
            return new GoodsViewHolder(view);
        }

        @Override
        protected void onBindItemHolder(RecyclerView.ViewHolder holder, int position) {
            GoodsFirstLevelBean.Data item = goodsList.get(position);

            GoodsViewHolder viewHolder = (GoodsViewHolder) holder;
            String codeDesc = item.getCode_desc();
            // The first four characters of the description become the type and the trimmed rest
            // becomes the info; e.g. "0101 Live horses" shows "0101" and "Live horses". Shorter
            // text goes wholly to the type, and info is cleared so a recycled holder shows no
            // stale text.
            if (codeDesc.length() >= 4) {
                viewHolder.typeView.setText(codeDesc.substring(0, 4).trim());
                viewHolder.infoView.setText(codeDesc.substring(4).trim());
            } else {
                viewHolder.typeView.setText(codeDesc);
                viewHolder.infoView.setText("");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the sub-level pick, with its goods_code and goods_name extras, straight to this
        // activity's caller and closes, so both list screens leave together.
        if (resultCode == RESULT_OK && requestCode == 1) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
