/*
 * Lists goods under the China tariff as rows of HS code and description. onCreate reads the string
 * parameter, turns on the refresh spinner and enqueues getSubQuoteList(queryParam) with a
 * TariffDataCallback given this activity; pull-to-refresh goes to a TariffRefreshListener also
 * given the activity. The adapter reads goodsList on every call, so that list is its only data
 * source.
 */
package com.fennovia.android.ui.goods6;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.industry.select.AppUtils;
import app.main.android.ui.goods.TariffDataCallback;
import app.main.android.ui.goods.TariffItemClick;
import app.main.android.ui.goods.TariffRefreshListener;

import app.api.ApiConfig;
import app.base.BaseActivity;

import com.fennovia.android.R;
import com.fennovia.android.bean.SubQuoteListData;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the goods of the China tariff.
 */
public class ChinaTariffGoodsListActivity extends BaseActivity {

    /**
     * Backing list for TariffAdapter: its size is the row count and each position indexes into it.
     */
    public List<SubQuoteListData.Data> goodsList = new ArrayList<>();
    public String queryParam;
    public static final int defaultPage = 0;
    public LayoutInflater inflater;

    public SwipeRefreshLayout refreshLayout;
    public TariffAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_china_tariff_goods_list);

        queryParam = getStringParam();
        inflater = LayoutInflater.from(this);

        // initTopAreaById is given the title string and returns the SwipeRefreshLayout used for
        // the spinner and refresh listener.
        refreshLayout = initTopAreaById(R.string.tariff_china);
        refreshLayout.setOnRefreshListener(new TariffRefreshListener(this));

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter = new TariffAdapter());
        // The spinner is turned on before the first request is queued, so it shows while that load
        // is in flight.
        refreshLayout.setRefreshing(true);
        enqueueCall(ApiConfig.tradeApi.getSubQuoteList(queryParam), new TariffDataCallback(this));

    }

    /**
     * Adapter for tariffdata
     */
    public class TariffAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemCount() {
            return goodsList.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        	// The cast holds because onCreateViewHolder only creates TariffViewHolder.
        	TariffViewHolder holder1 = (TariffViewHolder) holder;
        	SubQuoteListData.Data quoteData = goodsList.get(position);
        	// The text is the literal "HS " followed by the code as formatted by
        	// AppUtils.formatCode4.
        	holder1.hsCode.setText("HS " + AppUtils.formatCode4(quoteData.getCode()));
        	holder1.hsCodeDesc.setText(quoteData.getCode_desc());
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // params and leaves attaching it to RecyclerView.
            return new ChinaTariffGoodsListActivity.TariffViewHolder(inflater.inflate(R.layout.item_goods_tariff, parent, false));
        }
    }

    public class TariffViewHolder extends RecyclerView.ViewHolder {
        public TextView hsCode;
        public TextView hsCodeDesc;
        public TariffViewHolder(View itemView) {
            super(itemView);           
            hsCode = itemView.findViewById(R.id.hs_code);
            hsCodeDesc = itemView.findViewById(R.id.hs_code_des);
            // The click listener is given the holder itself rather than a fixed position.
            itemView.setOnClickListener(new TariffItemClick(this));
        }
    }
    
    @Override
    public boolean useLightStatusBar() {
        return true;
    }
}
