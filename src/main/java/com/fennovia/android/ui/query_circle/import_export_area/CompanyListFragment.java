/*
 * Pages through the companies that trade one goods code with one country, 20 per request, in a
 * load-more list. init must supply the params and the shared spinner before the view is created,
 * because onCreateView starts the spinner and the first load at once. page is the last page asked
 * for: loadData resets it to 1, the load-more listener raises it, and a failed later page lowers
 * it again so the same page is asked for next time. Page 1 replaces the list, later pages append,
 * and the footer state comes from the size of each answer.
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

import app.ui.recycler.LoadingViewHolder;
import com.fennovia.android.R;
import com.fennovia.android.bean.SearchCompanyInfo;
import com.fennovia.android.bean.SearchCompanyList;
import com.fennovia.android.ui.company_home.CompanyHomeActivity;
import com.fennovia.android.ui.query_circle.company_detail.CompanyIconLayout;

import app.api.ApiConfig;
import app.api.callback.ResultCallback;
import app.base.BaseFragment;
import app.ui.recycler.LoadMoreAdapter;
import dream.base.widget.recycler_view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The companies of a country that import or export one goods code, 20 a page. A company opens its
 * home page.
 */
public class CompanyListFragment extends BaseFragment {

    /**
     * Also the last-page test: an answer shorter than this ends loading.
     */
    private static final int PAGE_SIZE = 20;

    private ImportExportParams params;
    private SwipeRefreshLayout refreshLayout;
    private final List<SearchCompanyInfo> companies = new ArrayList<>();
    private LoadMoreRecyclerView recyclerView;
    private CompanyAdapter adapter;
    /**
     * The page most recently requested, not the last one received.
     */
    private int page = 1;

    public void init(ImportExportParams params, SwipeRefreshLayout refreshLayout) {
        this.params = params;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company_list, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new CompanyAdapter(inflater);
        recyclerView.setAdapter(adapter);
        // page is raised before the request is sent; a failure lowers it again in onFinish.
        recyclerView.setOnLoadMoreListener(() -> {
            page++;
            request(page);
        });
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
        loadData();
        return view;
    }

    /** Reloads from the first page. */
    public void loadData() {
        page = 1;
        request(page);
    }

    /**
     * The callback captures currentPage, so each answer knows which page it was for even if page
     * has moved on since.
     */
    private void request(int currentPage) {
        enqueueCall(ApiConfig.tradeApi.getImportExportCompany(params.getCountryCode(), params.getCode(), params.getTradeType(), currentPage, PAGE_SIZE),
                new ResultCallback<SearchCompanyList>() {
                    @Override
                    public void onSuccess(Call<SearchCompanyList> call, Response<SearchCompanyList> response, SearchCompanyList result) {
                        List<SearchCompanyInfo> datas = result.getData();
                        // Page 1 comes from the first load or a refresh, so it drops the old rows;
                        // later pages add to them.
                        if (currentPage == 1) {
                            companies.clear();
                        }
                        companies.addAll(datas);
                        // 2 empty, 1 last page, 0 more may follow
                        if (companies.isEmpty()) {
                            recyclerView.setLoadFinish(LoadingViewHolder.LOAD_EMPTY);
                        } else if (datas.size() < PAGE_SIZE) {
                            recyclerView.setLoadFinish(LoadingViewHolder.LOAD_SUCCESS);
                        } else {
                            recyclerView.setLoadFinish(LoadingViewHolder.LOADING);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish(boolean success, Throwable t, boolean networkIssue) {
                        super.onFinish(success, t, networkIssue);
                        // Only page 1 is tied to the swipe spinner; later pages show their state
                        // in the list footer.
                        if (currentPage == 1 && refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                        if (!success) {
                            // If page 3 fails while page is still 3, page drops back to 2 and the
                            // next load-more asks for 3 again. If a refresh has reset page to 1
                            // meanwhile, page is left alone.
                            if (currentPage > 1 && page == currentPage) {
                                page--;
                            }
                            // Any failure, page 1 included, shows the error footer, even when the
                            // list still holds earlier rows.
                            recyclerView.setLoadFinish(LoadingViewHolder.LOAD_ERROR);
                        }
                    }
                });
    }

    private class CompanyAdapter extends LoadMoreAdapter {
        CompanyAdapter(LayoutInflater inflater) {
            super(inflater.getContext());
        }

        @Override
        public int getDataCount() {
            return companies.size();
        }

        @Override
        public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
            // inflater here is the adapter's inherited field; the constructor's parameter of the
            // same name is only used for its context.
            return new CompanyHolder(inflater.inflate(R.layout.item_import_export_company, parent, false));
        }

        @Override
        public void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
            SearchCompanyInfo company = companies.get(position);
            CompanyHolder companyHolder = (CompanyHolder) holder;
            companyHolder.iconLayout.setCompanyIcon(company.getPhoto(), company.getCompanyName());
            companyHolder.nameView.setText(company.getCompanyName());
        }
    }

    private class CompanyHolder extends RecyclerView.ViewHolder {
        final CompanyIconLayout iconLayout;
        final TextView nameView;

        CompanyHolder(View itemView) {
            super(itemView);
            iconLayout = itemView.findViewById(R.id.company_icon);
            nameView = itemView.findViewById(R.id.company_name);
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                // Drops taps whose position is -1 during a rebuild or past the end of a shrunken
                // list.
                if (position < 0 || position >= companies.size()) return;
                CompanyHomeActivity.start(v.getContext(), companies.get(position).getCompanyCode());
            });
        }
    }
}
