/*
 * Lists the second-level goods under one parent code, taken from the hs_code extra, paging 20 at a
 * time through tradeApi.getHsSubLevel. It uses the same refresh, load-more and rollback logic as
 * the first-level list. Opened through start, a tapped row opens GoodsDetailActivity. Opened
 * through startForResult, which also sets select_goods, a tap returns the row's code and
 * description as goods_code and goods_name and finishes. The listeners and loadGoods share the
 * page field, and each request captures its own page to decide whether to replace or append to
 * dataList.
 */
package com.fennovia.android.ui.query_circle.all_goods;

import android.app.Activity;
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
import com.fennovia.android.bean.GoodsSubLevelBean;
import com.fennovia.android.ui.query_circle.goods_detail.GoodsDetailActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import app.api.ApiConfig;
import app.api.callback.ResultCallback;
import app.base.BaseActivity;
import app.chat.text.CommonUtils;
import dream.base.widget.recycler_view.BaseRecyclerAdapter;
import dream.base.widget.recycler_view.DividerItemDecoration;
import dream.base.widget.recycler_view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 全部商品二级目录
 */

public class AllSubGoodsActivity extends BaseActivity {

    /**
     * Parent code from the hs_code extra, sent with every page request; it is null if the extra
     * was not set.
     */
    private String hsCode;
    /**
     * Next page to request; refresh resets it to 1 and load-more advances it before loadGoods
     * reads it.
     */
    private int page = 1;
    /**
     * Backing list for the adapter; adapter positions index into it directly.
     */
    private List<GoodsSubLevelBean.Data> dataList = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;
    private LoadMoreRecyclerView recyclerView;
    private SubGoodsAdapter adapter;

    /**
     * Set only through startForResult; decides whether a tap returns a result or opens the detail
     * screen.
     */
    private boolean selectMode;

    public static void start(Context context, String hsCode, String name) {
        Intent intent = new Intent(context, AllSubGoodsActivity.class);
        intent.putExtra("hs_code", hsCode);
        intent.putExtra("title", name);
        context.startActivity(intent);
    }

    /**
     * The caller gets goods_code and goods_name in onActivityResult under the given request code
     * once a row is picked; AllGoodsActivity passes 1.
     */
    public static void startForResult(Activity activity, String hsCode, String name, int requestCode) {
        Intent intent = new Intent(activity, AllSubGoodsActivity.class);
        intent.putExtra("hs_code", hsCode);
        intent.putExtra("title", name);
        intent.putExtra("select_goods", true);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        // Reuses the first-level screen's layout and only adds the title from the title extra.
        setContentView(R.layout.activity_all_goods);

        hsCode = getIntent().getStringExtra("hs_code");
        selectMode = getIntent().getBooleanExtra("select_goods", false);

        findViewById(R.id.back).setOnClickListener((v) -> finish());
        TextView title = (TextView) findViewById(R.id.top_title);
        title.setText(getIntent().getStringExtra("title"));

        findViewById(R.id.search).setOnClickListener((v) -> {
            startActivity(new Intent(this, SearchGoodsActivity.class));
        });

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(() -> {
            page = 1;
            loadGoods();
        });

        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration());

        adapter = new SubGoodsAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(() -> {
            page++;
            loadGoods();
        });

        // The first load shows the spinner by hand; onFinish hides it for page-1 requests.
        refreshLayout.setRefreshing(true);
        loadGoods();
    }

    private void loadGoods() {
        // Kept apart from page so a late response still clears or appends for the page it actually
        // asked for.
        int currentPage = page;
        enqueueCall(ApiConfig.tradeApi.getHsSubLevel(hsCode, currentPage, 20), new ResultCallback<GoodsSubLevelBean>() {
            @Override
            public void onSuccess(Call<GoodsSubLevelBean> call, Response<GoodsSubLevelBean> response,
                                    GoodsSubLevelBean data) {
                // A page-1 response replaces whatever an earlier refresh or earlier pages left;
                // later pages append.
                if (currentPage == 1) {
                    dataList.clear();
                }
                List<GoodsSubLevelBean.Data> newData = data.getDatas();
                dataList.addAll(newData);

                // load state: 2 nothing at all, 0 a full page came back, 1 last page reached
                if (dataList.size() == 0) {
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
                if (currentPage == 1) {
                    refreshLayout.setRefreshing(false);
                }
                if (!success) {
                    // On failure, the load-more increment is undone only if no newer request has
                    // moved page since, e.g. 5 back to 4, so scrolling again retries the same
                    // page; a failed page-1 request leaves page at 1.
                    if (currentPage > 1 && page == currentPage) {
                        page--;
                    }
                    recyclerView.setLoadFinish(LoadingViewHolder.LOAD_ERROR);
                }
            }
        });
    }

    private class SubGoodsViewHolder extends RecyclerView.ViewHolder {

        private TextView codeView;
        private TextView descView;
        private SimpleDraweeView imageView;

        private SubGoodsViewHolder(View itemView) {
            super(itemView);
            codeView = (TextView) itemView.findViewById(R.id.code);
            descView = (TextView) itemView.findViewById(R.id.desc);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.image);

            itemView.setOnClickListener((view) -> {
                // Skips taps while the holder has no adapter position (-1) or points past the end
                // of dataList.
                int position = getAdapterPosition();
                if (position < 0 || position >= dataList.size()) {
                    return;
                }

                GoodsSubLevelBean.Data data = dataList.get(position);

                if (selectMode) {
                    // These extras are read by the caller; finishing here returns control to
                    // AllGoodsActivity, which forwards them to its own caller.
                    Intent intent = new Intent();
                    intent.putExtra("goods_code", data.getHscode());
                    intent.putExtra("goods_name", data.getCode_desc());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    GoodsDetailActivity.start(AllSubGoodsActivity.this, data.getHscode());
                }
            });
        }
    }

    private class SubGoodsAdapter extends BaseRecyclerAdapter {

        private SubGoodsAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getDataCount() {
            return dataList.size();
        }

        @Override
        protected RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.item_sub_goods, parent, false);
            return new SubGoodsViewHolder(itemView);
        }

        @Override
        protected void onBindItemHolder(RecyclerView.ViewHolder holder, int position) {
            GoodsSubLevelBean.Data data = dataList.get(position);

            SubGoodsViewHolder viewHolder = (SubGoodsViewHolder) holder;
            viewHolder.codeView.setText(data.getHscode());
            viewHolder.descView.setText(data.getCode_desc());
            // Loads the row image from imgurl, resized to 110 by 72, into the drawee view.
            CommonUtils.setResizedImage(data.getImgurl(), viewHolder.imageView, 110, 72);
        }
    }

}
