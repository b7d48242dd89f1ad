/*
 * Lists the first level of goods codes page by page from the HTTP service and opens the sub-level
 * screen for a tapped row. onCreate wires swipe-to-refresh to reload and the list's load-more hook
 * to loadNextPage. Both adjust the shared page counter and call loadData, whose callback fills the
 * shared goods list that the inner adapter reads by position. A first-page result replaces the
 * list and later pages append to it, while a failed later page rolls the counter back so the next
 * load-more asks for the same page again.
 */
package com.fennovia.android.ui.all_goods;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.recycler.LoadingViewHolder;
import com.fennovia.android.R;
import com.fennovia.android.bean.GoodsFirstLevelBean;
import com.fennovia.android.ui.search.SearchGoodsActivity;
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout;

import dream.base.http.HttpApi;
import app.api.callback.ResultCallback;
import app.base.BaseActivity;
import dream.base.ui.DreamApp;
import dream.base.widget.recycler_view.BaseRecyclerAdapter;
import dream.base.widget.recycler_view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class AllGoodsActivity extends BaseActivity {
    /**
     * Next page to request, starting at 1; reload resets it and loadNextPage advances it before
     * each request.
     */
    private int page = 1;
    /**
     * Backing list for the adapter and the click handler; only the load callback changes it.
     */
    private List<GoodsFirstLevelBean.Data> goods = new ArrayList<>();
    private GoodsAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private LoadMoreRecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_goods);
        TopWhiteAreaLayout topArea = findViewById(R.id.top_area);
        topArea.setCloseActivity(this);
        topArea.setTitle(R.string.all_goods);
        findViewById(R.id.search).setOnClickListener(this::onSearchClick);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this::reload);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new GoodsAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(this::loadNextPage);
        initTopArea(refreshLayout, topArea, topArea);
        // The first load is a page-1 load, so its callback is what turns this spinner off.
        refreshLayout.setRefreshing(true);
        loadData();
    }

    @Override
    protected boolean isLightStatusBar() {
        return true;
    }

    private void onSearchClick(View view) {
        SearchGoodsActivity.navigator.start(this);
    }

    private void reload() {
        page = 1;
        loadData();
    }

    private void loadNextPage() {
        page++;
        loadData();
    }

    private void loadData() {
        // Captured so the callback knows which page it answered, even if reload or loadNextPage
        // changed the field while the request was in flight.
        final int currentPage = page;
        enqueueCall(HttpApi.getService().getGoodsFirstLevel(currentPage, 20), new ResultCallback<GoodsFirstLevelBean>() {
            @Override
            public void onSuccess(Call<GoodsFirstLevelBean> call, Response<GoodsFirstLevelBean> response, GoodsFirstLevelBean body) {
                // A page-1 result replaces the list, which is how a pull-to-refresh drops stale
                // rows.
                if (currentPage == 1) {
                    goods.clear();
                }
                List<GoodsFirstLevelBean.Data> data = body.getDatas();
                goods.addAll(data);
                // The empty state is judged on the whole list, not the page, so an empty later
                // page after earlier rows falls through to LOAD_SUCCESS.
                if (goods.size() == 0) {
                    recyclerView.setLoadFinish(LoadingViewHolder.LOAD_EMPTY);
                } else {
                    // Pages are requested 20 at a time, so a full page of 20 suggests more may
                    // follow and keeps the LOADING state; a shorter page, say 7 items, is taken as
                    // the end and sets LOAD_SUCCESS.
                    if (data.size() == 20) {
                        recyclerView.setLoadFinish(LoadingViewHolder.LOADING);
                    } else {
                        recyclerView.setLoadFinish(LoadingViewHolder.LOAD_SUCCESS);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish(boolean success, Throwable t, boolean networkIssue) {
                super.onFinish(success, t, networkIssue);
                // Only page-1 loads are tied to the refresh spinner, so load-more results leave it
                // alone.
                if (currentPage == 1) {
                    refreshLayout.setRefreshing(false);
                }
                if (!success) {
                    recyclerView.setLoadFinish(LoadingViewHolder.LOAD_ERROR);
                    // If page 3 fails while the counter is still 3, it drops back to 2 and the
                    // next load-more retries page 3. If a reload has already reset the counter to
                    // 1, the check skips the rollback. A failed page 1 leaves the counter at 1.
                    if (currentPage > 1 && page == currentPage) {
                        page--;
                    }
                }
            }
        });
    }

    private class GoodsAdapter extends BaseRecyclerAdapter {

        public GoodsAdapter(Context context) {
            super(context);
        }

        @Override
        public int getDataCount() {
            return goods.size();
        }

        @Override
        protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new GoodsViewHolder(inflater.inflate(R.layout.item_all_goods, parent, false));
        }

        @Override
        protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            GoodsFirstLevelBean.Data data = goods.get(position);
            GoodsViewHolder goodsHolder = (GoodsViewHolder) holder;
            String desc = data.getCode_desc();
            // In Chinese the code and description come from separate fields; otherwise the code is
            // cut from the front of the description.
            if (DreamApp.isChineseLanguage()) {
                goodsHolder.typeText.setText(data.getHscode());
                goodsHolder.infoText.setText(desc);
            } else {
                // the first four characters of the description hold the code
                if (desc.length() >= 4) {
                    // For a description of "1234 Sample text" the label shows "1234" and the info
                    // line "Sample text".
                    goodsHolder.typeText.setText(desc.substring(0, 4).trim());
                    goodsHolder.infoText.setText(desc.substring(4).trim());
                } else {
                    // A description shorter than four characters is shown whole as the code,
                    // leaving the info line empty.
                    goodsHolder.typeText.setText(desc);
                    goodsHolder.infoText.setText("");
                }
            }
        }
    }

    private class GoodsViewHolder extends RecyclerView.ViewHolder {
        private TextView typeText;
        private TextView infoText;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            typeText = itemView.findViewById(R.id.type);
            infoText = itemView.findViewById(R.id.info);
            itemView.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View v) {
            // getAdapterPosition can be -1 while the list is being laid out, and a reload may have
            // cleared the list, so the range check keeps goods.get from throwing.
            int position = getAdapterPosition();
            if (position >= 0 && position < goods.size()) {
                String hsCode = goods.get(position).getHscode();
                String title = goods.get(position).getCode_desc();
                // The full description goes along as the title of the sub-level screen.
                AllSubGoodsActivity.start(AllGoodsActivity.this, hsCode, title);
            }
        }
    }
}
