/*
 * Lists the partner countries of one country for one goods code and direction, by trade value,
 * loaded in one request with no paging. init must supply the params before the view exists,
 * because onCreateView reads the value label, starts the shared spinner and loads at once. The
 * year sent to the server is cut from the front of the same label that heads the value column.
 * Rows reuse the area item layout with its red dot hidden, and a tap opens the partner's country
 * page.
 */
package com.fennovia.android.ui.query_circle.import_export_area;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fennovia.android.R;
import com.fennovia.android.bean.ImportExportCompanyBean;
import com.fennovia.android.common.TradeSizeFormatter;
import com.fennovia.android.ui.query_circle.country_detail.CountryDetailActivity;

import app.api.ApiConfig;
import app.api.callback.ResultCallback;
import app.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The partner countries of a country in one goods code, by trade value; the value column is
 * headed by the params' value label (for example "2019年出口额"). A partner opens its country page.
 */
public class CountryListFragment extends BaseFragment {

    private ImportExportParams params;
    private SwipeRefreshLayout refreshLayout;
    private final List<ImportExportCompanyBean.Data> countries = new ArrayList<>();
    private CountryAdapter adapter;
    private View emptyView;

    public void init(ImportExportParams params, SwipeRefreshLayout refreshLayout) {
        this.params = params;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_country_list, container, false);
        ((TextView) view.findViewById(R.id.value_title)).setText(params.getValueLabel());
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new CountryAdapter();
        recyclerView.setAdapter(adapter);
        emptyView = view.findViewById(R.id.empty_page);
        // Hidden until an answer arrives, so the empty page never shows while the first load is
        // still running.
        emptyView.setVisibility(View.GONE);
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
        loadData();
        return view;
    }

    public void loadData() {
        // The value label starts with the year: "2019年出口额" asks for 2019.
        String label = params.getYear() == null ? "" : params.getYear();
        // The pattern removes everything from the first non-digit to the end. A null label has
        // already become "", and a label that does not start with a digit also gives "".
        String year = label.replaceAll("\\D.*$", "");
        // countryCode is the country whose partners are listed; the other-country code is not
        // sent.
        enqueueCall(ApiConfig.tradeApi.getImportExportCountry(params.getCountryCode(), params.getCode(), year, params.getTradeType()),
                new ResultCallback<ImportExportCompanyBean>() {
                    @Override
                    public void onSuccess(Call<ImportExportCompanyBean> call, Response<ImportExportCompanyBean> response, ImportExportCompanyBean result) {
                        // Each success replaces the whole list; there is no later page to append.
                        countries.clear();
                        countries.addAll(result.getDatas());
                        // adapter and emptyView come from onCreateView, so this depends on
                        // loadData running after the view is made, as onCreateView arranges.
                        adapter.notifyDataSetChanged();
                        emptyView.setVisibility(countries.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFinish(boolean success, Throwable t, boolean networkIssue) {
                        // Runs after success and failure alike, so the spinner always stops; a
                        // failure leaves the earlier rows and the empty page as they were.
                        super.onFinish(success, t, networkIssue);
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    private class CountryAdapter extends RecyclerView.Adapter<CountryHolder> {
        @Override
        public int getItemCount() {
            return countries.size();
        }

        @Override
        public CountryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CountryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_import_export_area, parent, false));
        }

        @Override
        public void onBindViewHolder(CountryHolder holder, int position) {
            ImportExportCompanyBean.Data country = countries.get(position);
            holder.sortView.setText(String.valueOf(position + 1));
            // The row name comes from getPartner, not getCountry as in the area list, because
            // these rows are partners of the query country.
            holder.nameView.setText(country.getPartner());
            holder.moneyView.setText(TradeSizeFormatter.formatMoney(country.getValue()));
        }
    }

    private class CountryHolder extends RecyclerView.ViewHolder {
        final TextView sortView;
        final TextView nameView;
        final TextView moneyView;

        CountryHolder(View itemView) {
            super(itemView);
            sortView = itemView.findViewById(R.id.sort);
            nameView = itemView.findViewById(R.id.name);
            moneyView = itemView.findViewById(R.id.money);
            // The shared item layout has a dot that never applies here; INVISIBLE keeps its room
            // in the row.
            itemView.findViewById(R.id.red_dot).setVisibility(View.INVISIBLE);
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                // Drops taps whose position is -1 during a rebuild or past the end of a shrunken
                // list.
                if (position < 0 || position >= countries.size()) return;
                ImportExportCompanyBean.Data country = countries.get(position);
                // Passes only the partner's name and code, so the country page starts from them
                // and not from these params.
                CountryDetailActivity.start(v.getContext(), country.getPartner(), country.getCode());
            });
        }
    }
}
