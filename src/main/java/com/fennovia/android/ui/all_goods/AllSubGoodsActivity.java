/*
 * Lists the sub-level goods under one goods code, fetched page by page from the trade API, and
 * opens the detail screen for a tapped row. start packs the code and a title into the "hs_code"
 * and "title" extras that onCreate reads. The code is kept in a field because every loadData
 * request sends it. Swipe-to-refresh resets the shared page counter to 1 and load-more advances
 * it. The request callback fills the goods list that the inner adapter binds by position,
 * replacing it for page 1 and appending otherwise.
 */
package com.fennovia.android.ui.all_goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.recycler.LoadingViewHolder;
import com.fennovia.android.R;
import com.fennovia.android.bean.GoodsSubLevelBean;
import com.fennovia.android.ui.goods4.Goods4DetailActivity;
import com.fennovia.android.ui.search.SearchGoodsActivity;
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import app.api.ApiConfig;
import app.api.callback.ResultCallback;
import app.base.BaseActivity;
import app.chat.text.CommonUtils;
import dream.base.widget.recycler_view.BaseRecyclerAdapter;
import dream.base.widget.recycler_view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class AllSubGoodsActivity extends BaseActivity {
    /**
     * Next page to request; reload sets it to 1 and loadNextPage increments it before calling
     * loadData.
     */
    private int page = 1;
    /**
     * Set once in onCreate from the extras and sent with each page request; if the screen is
     * opened without the "hs_code" extra it stays null.
     */
    private String hsCode;
    private List<GoodsSubLevelBean.Data> goods = new ArrayList<>();
    private SubGoodsAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private LoadMoreRecyclerView recyclerView;

    public static void start(Context context, String hsCode, String title) {
        Intent intent = new Intent(context, AllSubGoodsActivity.class);
        intent.putExtra("hs_code", hsCode);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the layout of the first-level screen, so the same view ids are looked up.
        setContentView(R.layout.activity_all_goods);
        hsCode = getIntent().getStringExtra("hs_code");
        TopWhiteAreaLayout topArea = findViewById(R.id.top_area);
        topArea.setCloseActivity(this);
        topArea.setTitle(getIntent().getStringExtra("title"));
        findViewById(R.id.search).setOnClickListener(this::onSearchClick);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this::reload);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new SubGoodsAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(this::loadNextPage);
        initTopArea(refreshLayout, topArea, topArea);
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
        // Held in a final local so the callback compares against the page it asked for, not
        // whatever the field holds when the answer arrives.
        final int currentPage = page;
        enqueueCall(ApiConfig.tradeApi.getHsSubLevel(hsCode, currentPage, 20), new ResultCallback<GoodsSubLevelBean>() {
            @Override
            public void onSuccess(Call<GoodsSubLevelBean> call, Response<GoodsSubLevelBean> response, GoodsSubLevelBean body) {
                // A page-1 answer replaces the rows, which is how pull-to-refresh drops the old
                // ones.
                if (currentPage == 1) {
                    goods.clear();
                }
                List<GoodsSubLevelBean.Data> data = body.getDatas();
                goods.addAll(data);
                // The empty state depends on the whole list, so an empty later page after earlier
                // rows falls through to LOAD_SUCCESS.
                if (goods.size() == 0) {
                    recyclerView.setLoadFinish(LoadingViewHolder.LOAD_EMPTY);
                } else {
                    // With 20 rows per request, a full page keeps the LOADING state so another
                    // page can be asked for; a shorter one, such as 12 rows, marks the end with
                    // LOAD_SUCCESS.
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
                // Only page-1 loads turn off the refresh spinner that onCreate or the swipe
                // gesture started.
                if (currentPage == 1) {
                    refreshLayout.setRefreshing(false);
                }
                if (!success) {
                    // Rolls back only a failed later page whose number the counter still holds. A
                    // failed page 4 resets the counter to 3, so the next load-more asks for page 4
                    // again. A counter that a reload already reset to 1 is left alone.
                    if (currentPage > 1 && page == currentPage) {
                        page = currentPage - 1;
                    }
                    recyclerView.setLoadFinish(LoadingViewHolder.LOAD_ERROR);
                }
            }
        });
    }

    private class SubGoodsAdapter extends BaseRecyclerAdapter {

        private SubGoodsAdapter(Context context) {
            super(context);
        }

        @Override
        public int getDataCount() {
            return goods.size();
        }

        @Override
        protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new SubGoodsViewHolder(inflater.inflate(R.layout.item_sub_goods, parent, false));
        }

        @Override
        protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            GoodsSubLevelBean.Data data = goods.get(position);
            SubGoodsViewHolder subHolder = (SubGoodsViewHolder) holder;
            subHolder.codeText.setText(data.getHscode());
            subHolder.descText.setText(data.getCode_desc());
            CommonUtils.setResizedImage(data.getMinImgUrl(), subHolder.image, 110, 72);
        }
    }

    private class SubGoodsViewHolder extends RecyclerView.ViewHolder {
        private TextView codeText;
        private TextView descText;
        private SimpleDraweeView image;

        private SubGoodsViewHolder(View itemView) {
            super(itemView);
            codeText = itemView.findViewById(R.id.code);
            descText = itemView.findViewById(R.id.desc);
            image = itemView.findViewById(R.id.image);
            itemView.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View v) {
            // getAdapterPosition returns -1 when the row has no adapter position, and a reload may
            // have shortened the list, so the bounds check keeps goods.get within range.
            int position = getAdapterPosition();
            if (position >= 0 && position < goods.size()) {
                // Only the row's code is passed on; the detail screen gets no title from here.
                Goods4DetailActivity.navigator.start(AllSubGoodsActivity.this, goods.get(position).getHscode());
            }
        }
    }
}
