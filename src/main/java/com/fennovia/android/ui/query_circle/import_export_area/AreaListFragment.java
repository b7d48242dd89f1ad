/*
 * Shows a ranked list of the countries trading one goods code in the direction held by the params,
 * loaded in one request with no paging. init must supply the params before loadData runs. The
 * hosting screen starts each load and the shared swipe-refresh spinner; this fragment only stops
 * the spinner. Rows are numbered by position and carry a red dot when their country code is in the
 * dot list. A tap copies the params with that country filled in and opens the company list.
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

import app.api.ApiConfig;
import app.api.callback.ResultCallback;
import app.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * One tab of the import/export screen of a goods code: the countries that import it (tab 1) or
 * export it (tab 2), by trade value. A country with news since the last visit has a red dot. A
 * country opens its companies of that goods.
 */
public class AreaListFragment extends BaseFragment {

    private ImportExportParams params;
    /** Country codes marked with a red dot; may be null. */
    private List<String> dotCountries;
    /**
     * Owned by the hosting screen and may be null; it is only stopped here, never started.
     */
    private SwipeRefreshLayout refreshLayout;
    /**
     * Kept apart from the view, so data loaded before onCreateView is kept and shown once the list
     * exists.
     */
    private final List<ImportExportCompanyBean.Data> areas = new ArrayList<>();
    private AreaAdapter adapter;
    private View emptyView;

    public void init(ImportExportParams params, List<String> dotCountries) {
        this.params = params;
        this.dotCountries = dotCountries;
    }

    public void setRefreshLayout(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_area_list, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new AreaAdapter();
        recyclerView.setAdapter(adapter);
        emptyView = view.findViewById(R.id.empty_page);
        // The list may already hold data when the view is created, so the empty page is set from
        // it instead of being left hidden.
        emptyView.setVisibility(areas.isEmpty() ? View.VISIBLE : View.GONE);
        return view;
    }

    public void loadData() {
        // Reads the goods code and trade type from params, so init must have run first.
        enqueueCall(ApiConfig.tradeApi.getImportExportArea(params.getCode(), params.getTradeType()), new ResultCallback<ImportExportCompanyBean>() {
            @Override
            public void onSuccess(Call<ImportExportCompanyBean> call, Response<ImportExportCompanyBean> response, ImportExportCompanyBean result) {
                // Each success replaces the whole list, since there is only one page.
                areas.clear();
                areas.addAll(result.getDatas());
                // adapter is null until onCreateView runs; in that case the data is only stored,
                // and onCreateView shows it later.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(areas.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onFinish(boolean success, Throwable t, boolean networkIssue) {
                // Runs after success and failure alike, so the spinner stops even when the request
                // fails; on failure the old rows stay.
                super.onFinish(success, t, networkIssue);
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private class AreaAdapter extends RecyclerView.Adapter<AreaHolder> {
        @Override
        public int getItemCount() {
            return areas.size();
        }

        @Override
        public AreaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AreaHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_import_export_area, parent, false));
        }

        @Override
        public void onBindViewHolder(AreaHolder holder, int position) {
            ImportExportCompanyBean.Data area = areas.get(position);
            holder.sortView.setText(String.valueOf(position + 1));
            holder.nameView.setText(area.getCountry());
            holder.moneyView.setText(TradeSizeFormatter.formatMoney(area.getValue()));
            // INVISIBLE rather than GONE keeps the dot's space, so rows line up whether or not
            // they have a dot; a null dot list means no row gets one.
            holder.redDot.setVisibility(dotCountries != null && dotCountries.contains(area.getCountrycode()) ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private class AreaHolder extends RecyclerView.ViewHolder {
        final TextView sortView;
        final TextView nameView;
        final TextView moneyView;
        final View redDot;

        AreaHolder(View itemView) {
            super(itemView);
            sortView = itemView.findViewById(R.id.sort);
            nameView = itemView.findViewById(R.id.name);
            moneyView = itemView.findViewById(R.id.money);
            redDot = itemView.findViewById(R.id.red_dot);
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                // getAdapterPosition can be -1 while the list is being rebuilt, and the list may
                // have shrunk since the row was bound, so out-of-range taps are dropped.
                if (position < 0 || position >= areas.size()) return;
                ImportExportCompanyBean.Data area = areas.get(position);
                // A copy, so adding the country does not change the params this fragment keeps
                // using for its own reloads.
                ImportExportParams companyParams = new ImportExportParams(params);
                companyParams.setCountryCode(area.getCountrycode());
                companyParams.setCountryName(area.getCountry());
                // For a country named Chile and the code 8471 the title reads "Chile HS 8471".
                companyParams.setTitle(area.getCountry() + " HS " + params.getCode());
                ImportExportCompanyActivity.start(v.getContext(), companyParams);
            });
        }
    }
}
