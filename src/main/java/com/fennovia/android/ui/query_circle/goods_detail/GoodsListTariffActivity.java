/*
 * Lists the sub-codes under one HS quote code, each with its description, below a fixed header
 * row. onCreate titles the screen from the code, starts the spinner and loads the list.
 * Pull-to-refresh calls the same loader, which replaces the whole list on success and stops the
 * spinner in onFinish. TariffAdapter puts the header at position 0 and shifts each data row down
 * by one. Tapping a row opens a web page for that sub-code through WebActivity.
 */
package com.fennovia.android.ui.query_circle.goods_detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovia.android.R;
import com.fennovia.android.bean.SubQuoteListData;
import com.fennovia.android.util.GoodsCodeFormatter;

import app.api.ApiConfig;
import app.api.callback.ResultCallback;
import app.base.BaseActivity;
import dream.base.ui.web.WebActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class GoodsListTariffActivity extends BaseActivity {

    private String quoteCode;
    private String hsName;
    private LayoutInflater inflater;
    private SwipeRefreshLayout refreshLayout;
    private TariffAdapter tariffAdapter;

    /**
     * Holds data rows only; adapter position p shows tariffs.get(p - 1).
     */
    private List<SubQuoteListData.Data> tariffs = new ArrayList<>();

    public static void start(Context context, String quoteCode, String name) {
        Intent intent = new Intent(context, GoodsListTariffActivity.class);
        intent.putExtra("quote_code", quoteCode);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list_tariff);

        Intent intent = getIntent();
        quoteCode = intent.getStringExtra("quote_code");
        hsName = intent.getStringExtra("name");

        inflater = LayoutInflater.from(this);

        findViewById(R.id.back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.top_title)).setText("HS " + quoteCode + " 海关进出口税则");

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        // Each pull reloads the full list in a single request; there is no paging.
        refreshLayout.setOnRefreshListener(this::loadTariffs);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        tariffAdapter = new TariffAdapter();
        recyclerView.setAdapter(tariffAdapter);

        refreshLayout.setRefreshing(true);
        loadTariffs();
    }

    private void loadTariffs() {
        Call<SubQuoteListData> call = ApiConfig.tradeApi.getSubQuoteList(quoteCode);
        enqueueCall(call, new ResultCallback<SubQuoteListData>() {
            @Override
            public void onSuccess(Call<SubQuoteListData> call, Response<SubQuoteListData> response, SubQuoteListData obj) {
                // Clearing before adding makes a refresh replace the rows instead of duplicating
                // them.
                tariffs.clear();
                tariffs.addAll(obj.getDatas());
                tariffAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish(boolean success, Throwable error, boolean networkIssue) {
                super.onFinish(success, error, networkIssue);
                // Runs whether or not the request succeeded, so a failed refresh does not leave
                // the spinner running.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    // position 0 is the header row, so list items are shifted by one
    private class TariffAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            // One extra row for the header, so an empty result still shows a count of 1 and the
            // header stays visible.
            return tariffs.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // 0 is the header and 1 is a data row; createHolder and TariffHolder use the same two
            // numbers.
            return position == 0 ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((TariffHolder) holder, position);
        }

        public TariffHolder createHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View headView = inflater.inflate(R.layout.item_goods_tariff_head, parent, false);
                return new TariffHolder(headView, 0);
            } else {
                View itemView = inflater.inflate(R.layout.item_goods_tariff, parent, false);
                return new TariffHolder(itemView, 1);
            }
        }

        public void bindHolder(TariffHolder holder, int position) {
            // Header holders are left as inflated. The viewType check matters because a header
            // holder never looks up its text views.
            if (position > 0 && holder.viewType == 1) {
                SubQuoteListData.Data data = tariffs.get(position - 1);
                holder.hsCodeText.setText(GoodsCodeFormatter.format(data.getCode()));
                holder.hsCodeDescText.setText(data.getCode_desc());
            }
        }
    }

    private class TariffHolder extends RecyclerView.ViewHolder {

        /**
         * Stored so bindHolder can tell header holders from data holders.
         */
        private int viewType;
        private TextView hsCodeText;
        private TextView hsCodeDescText;

        TariffHolder(View itemView, int viewType) {
            super(itemView);

            this.viewType = viewType;
            // Only data rows look up their text views and get a click listener; in a header holder
            // those fields stay null.
            if (viewType == 1) {
                hsCodeText = (TextView) itemView.findViewById(R.id.hs_code);
                hsCodeDescText = (TextView) itemView.findViewById(R.id.hs_code_des);
                itemView.setOnClickListener(v -> {
                    // Subtracting one undoes the header offset. Tapping adapter position 1 opens
                    // tariffs[0], while the header (0 becomes -1) or NO_POSITION fails the range
                    // check.
                    int adapterPosition = getAdapterPosition() - 1;
                    if (adapterPosition >= 0 && adapterPosition < tariffs.size()) {
                        SubQuoteListData.Data data = tariffs.get(adapterPosition);
                        // The page address is built by appending the raw code, while the title
                        // uses formatTitle instead of the format used in the list.
                        WebActivity.Companion.start(GoodsListTariffActivity.this,
                                "http://mp.tariff.example:8020/h5.html?id=" + data.getCode(),
                                "HS " + GoodsCodeFormatter.formatTitle(data.getCode()) + " 海关进出口税则", false, "", "", "", null);
                    }
                });
            }
        }
    }
}
