/*
 * Lists traded goods for the launch params 20 at a time, with pull-to-refresh, load-more at the
 * bottom and a sort toggle on the value column. loadGoods picks one of four endpoints by the
 * params' mode, and its callback merges results into goodsList, which the adapter reads directly.
 * page tracks the page to request and listGeneration tags each reset, so responses issued before a
 * refresh or sort change are dropped. In modes 1 and 2, tapping a row offers the goods detail or a
 * country list narrowed to that HS code; other modes open the detail directly.
 */
package com.fennovia.android.ui.query_circle.import_export_area;

import app.ui.recycler.LoadingViewHolder;
import c.m.d.y7.PushHelper;
import com.fennovia.android.ui.goods4.Goods4DetailActivity;
import com.fennovia.android.ui.search.SearchGoodsActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovia.android.R;
import com.fennovia.android.bean.ImportExportGoodsBean;

import app.dialog2.ListDialog;
import app.api.ApiConfig;
import app.api.callback.ResultCallback;
import app.base.BaseActivity;
import app.chat.text.CommonUtils;
import util.app.format.ValueFormatter;
import dream.base.widget.view_pager.CoordinatorView;
import app.ui.recycler.LoadMoreAdapter;
import dream.base.widget.recycler_view.LoadMoreRecyclerView;
import app.ui.pager.AppBarRefreshBinder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 进出口商品列表，可按金额排序并分页加载
 */
public class ImportExportGoodsActivity extends BaseActivity {

    public static void start(Context context, ImportExportParams params) {
        Intent intent = new Intent(context, ImportExportGoodsActivity.class);
        intent.putExtra("data", params);
        context.startActivity(intent);
    }

    private ImportExportParams params;
    private SwipeRefreshLayout refreshLayout;

    private LoadMoreRecyclerView recyclerView;
    private GoodsAdapter adapter;

    /**
     * Switched between 1 and 2 by the header toggle; mode 4 never wires the toggle, and its
     * request carries no sort order.
     */
    private int sortOrder = 1;//1是降序
    /**
     * The page last requested: load-more advances it before loading, and a failed load rolls it
     * back.
     */
    private int page = 1;
    /**
     * Bumped whenever the list is reset to page 1, so responses for an earlier list are ignored.
     */
    private int listGeneration = 0;
    /**
     * Shared by the adapter and the row click handler, which both index into it by adapter
     * position.
     */
    private List<ImportExportGoodsBean.Data> goodsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_import_export_goods);

        params = (ImportExportParams) getIntent().getSerializableExtra("data");
        if (params == null) {
            CommonUtils.showToastText("参数出错！");
            finish();
            return;
        }

        findViewById(R.id.back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.top_title)).setText(params.getTitle());
        ((TextView) findViewById(R.id.value_title)).setText(params.getValueTitle());

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(() -> {
            // Returning to page 1 and bumping the generation turns any in-flight response for the
            // old list stale.
            page = 1;
            listGeneration++;
            loadGoods();
        });

        CoordinatorView coordinatorView = findViewById(R.id.coordinator_view);
        AppBarLayout appBarLayout = findViewById(R.id.appbar_layout);
        new AppBarRefreshBinder(refreshLayout, coordinatorView, appBarLayout);

        findViewById(R.id.search).setOnClickListener(v -> {
            startActivity(new Intent(this, SearchGoodsActivity.class));
        });

        // Mode 4 gets no sort control because its endpoint takes no sort argument.
        if (params.getMode() != 4) {
            findViewById(R.id.value_title).setOnClickListener(v -> toggleSortOrder());
            findViewById(R.id.arrow).setOnClickListener(v -> toggleSortOrder());
        }

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new GoodsAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(() -> {
            // The increment comes before the call so loadGoods requests the next page.
            page++;
            loadGoods();
        });

        refreshLayout.setRefreshing(true);
        loadGoods();
    }

    private void toggleSortOrder() {
        sortOrder = (sortOrder == 1) ? 2 : 1;
        ((ImageView) findViewById(R.id.arrow)).setImageResource(sortOrder == 1 ?
                R.drawable.icon_order_down : R.drawable.icon_order_up);
        // A new sort order starts over from page 1 under a new generation, with the spinner shown,
        // as a refresh does.
        page = 1;
        listGeneration++;
        refreshLayout.setRefreshing(true);
        loadGoods();
    }

    private void loadGoods() {
        // Page and generation are captured so the callback can tell which request it answers, even
        // after the fields change.
        final int currentPage = page;
        final int generation = listGeneration;
        String c = params.getCode();
        String y = params.getValueLabel();
        int direction = params.getDirection();
        String d = params.getSecondaryCode();
        Call<ImportExportGoodsBean> call;
        // Mode 2 and the default pass both sort and direction, mode 3 drops direction, and mode 4
        // adds the secondary code but drops sort.
        switch (params.getMode()) {
            case 2:
                call = ApiConfig.tradeApi.getGoodsListByCompany(c, y, sortOrder, direction, currentPage, 20);
                break;
            case 4:
                call = ApiConfig.tradeApi.getGoodsListByPartner(c, d, y, direction, currentPage, 20);
                break;
            case 3:
                call = ApiConfig.tradeApi.getGoodsListByArea(c, y, sortOrder, currentPage, 20);
                break;
            default:
                call = ApiConfig.tradeApi.getGoodsList(c, y, sortOrder, direction, currentPage, 20);
                break;
        }
        enqueueCall(call, new ResultCallback<ImportExportGoodsBean>() {
            @Override
            public void onSuccess(Call<ImportExportGoodsBean> call,
                                     Response<ImportExportGoodsBean> response, ImportExportGoodsBean bean) {
                // Stale replies are discarded: a page-3 reply arriving after a refresh bumped the
                // generation from 0 to 1 is ignored.
                if (generation != listGeneration) return;
                List<ImportExportGoodsBean.Data> datas = bean.getDatas();
                // Page 1 replaces the list; later pages append to it.
                if (currentPage == 1) {
                    goodsList.clear();
                }
                goodsList.addAll(datas);

                // An empty overall list shows the empty state, a short page of under 20 marks the
                // end, and a full page of 20 keeps the footer loading for another page.
                if (goodsList.size() == 0) {
                    recyclerView.setLoadFinish(LoadingViewHolder.LOAD_EMPTY);
                } else if (datas.size() < 20) {
                    recyclerView.setLoadFinish(LoadingViewHolder.LOAD_SUCCESS);
                } else {
                    recyclerView.setLoadFinish(LoadingViewHolder.LOADING);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish(boolean success, Throwable error, boolean networkIssue) {
                super.onFinish(success, error, networkIssue);
                if (generation != listGeneration) return;
                // Only page-1 loads drive the pull spinner; load-more reports through the footer
                // state instead.
                if (currentPage == 1) {
                    refreshLayout.setRefreshing(false);
                }
                if (!success) {
                    // Rolling back lets the next load-more retry the same page: a failed page 3
                    // resets page to 2, and the next scroll asks for 3 again.
                    if (currentPage > 1) {
                        page = currentPage - 1;
                    }
                    recyclerView.setLoadFinish(LoadingViewHolder.LOAD_ERROR);
                }
            }
        });
    }

    private class GoodsAdapter extends LoadMoreAdapter {

        public GoodsAdapter(Context context) {
            super(context);
        }

        @Override
        public int getDataCount() {
            return goodsList.size();
        }

        @Override
        public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.item_import_export_goods, parent, false);
            return new GoodsViewHolder(itemView);
        }

        @Override
        public void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
            ImportExportGoodsBean.Data item = goodsList.get(position);
            GoodsViewHolder viewHolder = (GoodsViewHolder) holder;

            // The rank shown is position + 1, so the first row reads 1.
            viewHolder.sortView.setText(position + 1 + "");
            viewHolder.moneyView.setText(ValueFormatter.formatDollar(item.getValue()));
            viewHolder.nameView.setText("HS " + item.getHscode() + " " + item.getName());
        }
    }

    private class GoodsViewHolder extends RecyclerView.ViewHolder {

        private TextView sortView;
        private TextView moneyView;
        private TextView nameView;

        public GoodsViewHolder(View itemView) {
            super(itemView);

            sortView = itemView.findViewById(R.id.sort);
            moneyView = itemView.findViewById(R.id.money);
            nameView = itemView.findViewById(R.id.name);

            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                // Skips clicks while the holder has no position (-1) or once the position is past
                // the current list.
                if (position < 0 || position >= goodsList.size()) return;

                ImportExportGoodsBean.Data data = goodsList.get(position);
                String hscode = data.getHscode();
                String name = data.getName();

                switch (params.getMode()) {
                    case 1:
                    case 2:
                        final ListDialog dialog = new ListDialog(ImportExportGoodsActivity.this);
                        // Direction 1 selects the source-area wording and any other value the
                        // partner-area wording. The same test below picks the section text and the
                        // export or import value suffix.
                        String areaTitle = params.getDirection() == 1 ? "查看来源地区" : "查看出口伙伴地区";
                        dialog.setItems(new String[]{"HS " + hscode + " 商品圈", areaTitle});
                        dialog.listView.setOnItemClickListener((parent, view, position1, id) -> {
                            // Item 0 opens the HS goods detail screen, and item 1 opens the area
                            // list.
                            if (position1 == 0) {
                                PushHelper.startActivityWithString(ImportExportGoodsActivity.this, Goods4DetailActivity.class, hscode);
                            } else {
                                // The copied params are narrowed with the goods' name, HS code and
                                // type 7 before opening the country list.
                                ImportExportParams p = new ImportExportParams(params);
                                p.setName(name);
                                p.setHscode(hscode);
                                p.setType(7);
                                if (p.getDirection() == 1) {
                                    p.setSection(p.getCountryName() + p.getSection() + " HS " + hscode + " 来源地区");
                                    p.setValueLabel(p.getValueLabel() + "年出口额");
                                } else {
                                    p.setSection(p.getCountryName() + p.getSection() + " HS " + hscode + " 伙伴地区");
                                    p.setValueLabel(p.getValueLabel() + "年进口额");
                                }
                                ImportExportCountryActivity.start(ImportExportGoodsActivity.this, p);
                            }
                            dialog.dismiss();
                        });
                        dialog.show();
                        break;
                    default:
                        PushHelper.startActivityWithString(ImportExportGoodsActivity.this, Goods4DetailActivity.class, hscode);
                        break;
                }
            });
        }
    }
}
