/*
 * Searches companies by keyword with paged results, 20 per page. onKeywordChanged normalizes and
 * stores the typed keyword. search() copies it into searchedKeyword and resets to page 1.
 * Load-more advances the page. Each reply is applied only if searchedKeyword still equals the
 * keyword its request used, so replies to superseded searches are dropped. The search history view
 * and empty page are shown only while the keyword is empty. Tapping a result goes to the select
 * listener or opens the company home, and records the searched keyword in history.
 */
package com.fennovia.android.ui.query_circle.search;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.recycler.LoadingViewHolder;
import com.fennovia.android.R;
import com.fennovia.android.bean.SearchCompanyInfo;
import com.fennovia.android.bean.SearchCompanyList;
import com.fennovia.android.ui.company_home.CompanyHomeActivity;
import com.fennovia.android.ui.query_circle.company_detail.CompanyIconLayout;

import app.api.ApiConfig;
import app.api.callback.ResultCallback;
import app.base.BaseFragment;
import app.chat.text.CommonUtils;
import dream.base.util.StringUtils;
import app.ui.recycler.LoadMoreAdapter;
import dream.base.widget.recycler_view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 搜索公司Fragment
 */

public class SearchCompanyFragment extends BaseFragment {
    /**
     * Built once and returned again on later onCreateView calls, so views and results persist;
     * other methods also check it to see whether the views exist yet.
     */
    private View rootView;
    private TextView createCompanyView;
    private LoadMoreRecyclerView recyclerView;
    private SearchCompanyAdapter adapter;
    /**
     * When set, result taps go here instead of opening the company page.
     */
    private OnCompanySelectedListener companySelectListener;

    /**
     * keyword is the latest normalized input. searchedKeyword is the keyword last sent to the
     * server and is used for highlighting. searchIfChanged compares the two.
     */
    private String keyword, searchedKeyword;
    private boolean autoSearch;
    /**
     * 1-based page number of the last requested page.
     */
    private int page;

    private SearchHistoryView historyView;
    private SearchHistoryView.OnHistoryClickListener historyClickListener;
    private EmptyDataPage emptyPage;

    /**
     * Pages are appended here; the list is cleared when a page-1 reply arrives, not when the
     * search starts, so old rows stay visible until new ones come in.
     */
    private List<SearchCompanyInfo> companies = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search, container, false);

            createCompanyView = (TextView) rootView.findViewById(R.id.create_company);

            recyclerView = (LoadMoreRecyclerView) rootView.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,
                    false));
            adapter = new SearchCompanyAdapter(context);
            recyclerView.setAdapter(adapter);

            // The page is advanced before the request; onFinish steps it back if the request
            // fails.
            recyclerView.setOnLoadMoreListener(() -> {
                page++;
                loadCompanies();
            });

            historyView = (SearchHistoryView) rootView.findViewById(R.id.search_history);
            historyView.setDataType("search_company_words");
            // Handles a keyword that arrived before the view was built: history is hidden and the
            // empty page is made invisible.
            historyView.setForceHidden(!StringUtils.isEmpty(keyword));
            historyView.setOnClickSearchHistoryListener(historyClickListener);

            emptyPage = (EmptyDataPage) rootView.findViewById(R.id.empty_page);
            emptyPage.setInfo(R.string.search_company_empty_hint);
            emptyPage.setVisibility(!StringUtils.isEmpty(keyword) ? View.INVISIBLE :
                    View.VISIBLE);
        }
        return rootView;
    }

    /**
     * Stored so that onCreateView can apply it if the history view does not exist yet.
     */
    public void setHistoryClickListener(SearchHistoryView.OnHistoryClickListener listener) {
        this.historyClickListener = listener;
        if (historyView != null) {
            historyView.setOnClickSearchHistoryListener(listener);
        }
    }

    /**
     * The create-company prompt is shown only if this is called after onCreateView; onCreateView
     * itself does not check this listener.
     */
    public void setCompanySelectListener(OnCompanySelectedListener listener) {
        this.companySelectListener = listener;
        if (companySelectListener != null && createCompanyView != null) {
            createCompanyView.setVisibility(View.VISIBLE);
        }
    }

    public void setAutoSearch(boolean autoSearch) {
        this.autoSearch = autoSearch;
    }

    /**
     * Before the view exists the keyword is dropped entirely rather than stored.
     */
    public void onKeywordChanged(String keyword) {
        if (keyword == null || rootView == null) {
            return;
        }

        keyword = normalizeKeyword(keyword);
        this.keyword = keyword;

        // The prompt text follows the keyword only while the prompt is visible, which happens once
        // a select listener has been set.
        if (createCompanyView.getVisibility() == View.VISIBLE) {
            createCompanyView.setText("是否创建该公司：" + keyword);
        }

        if (historyView != null) {
            historyView.setForceHidden(!StringUtils.isEmpty(keyword));
        }

        if (emptyPage != null) {
            emptyPage.setVisibility(StringUtils.isEmpty(keyword) ? View.VISIBLE :
                    View.INVISIBLE);
        }

        if (autoSearch) {
            searchIfChanged();
        }
    }

    /**
     * Turns full-width parentheses into ASCII ones, so "A（B）" becomes "A(B)"; neither character is
     * special in a regex.
     */
    private String normalizeKeyword(String keyword) {
        keyword = keyword.replaceAll("（", "(");
        keyword = keyword.replaceAll("）", ")");
        return keyword;
    }

    /**
     * After a search for "abc", returning to this tab without typing does nothing, while typing
     * "abd" starts a new page-1 search.
     */
    public void searchIfChanged() {
        if (!TextUtils.equals(searchedKeyword, keyword)) {
            search();
        }
    }

    public void search() {
        // An empty keyword leaves the previous results and searchedKeyword untouched.
        if (StringUtils.isEmpty(keyword)) {
            return;
        }

        searchedKeyword = keyword;
        page = 1;
        loadCompanies();
    }

    private void loadCompanies() {
        if (rootView == null) {
            return;
        }

        // Both values are captured so the callbacks can tell whether this request is still the
        // current search and page.
        final String keyword = searchedKeyword;
        final int currentPage = page;
        enqueueCall(ApiConfig.searchApi.searchCompany(keyword, currentPage, 20),
                new ResultCallback<SearchCompanyList>() {
                    @Override
                    public void onSuccess(Call<SearchCompanyList> call, Response<SearchCompanyList> response,
                                             SearchCompanyList data) {
                        // If the user searches "ab" and then "abc", a late reply for "ab" fails
                        // this check and is ignored.
                        if (TextUtils.equals(keyword, searchedKeyword)) {
                            if (currentPage == 1) {
                                companies.clear();
                            }
                            companies.addAll(data.getData());
                            adapter.notifyDataSetChanged();
                            // 2: no results, 1: no more pages, 0: more pages may follow
                            if (companies.size() == 0) {
                                recyclerView.setLoadFinish(LoadingViewHolder.LOAD_EMPTY);
                            } else if (data.getData().size() < 20) {
                                recyclerView.setLoadFinish(LoadingViewHolder.LOAD_SUCCESS);
                            } else {
                                recyclerView.setLoadFinish(LoadingViewHolder.LOADING);
                            }
                        }
                    }

                    @Override
                    public void onFinish(boolean success, Throwable error, boolean networkIssue) {
                        super.onFinish(success, error, networkIssue);

                        if (TextUtils.equals(keyword, searchedKeyword)) {
                            if (!success) {
                                // The page that failed is stepped back so a retry requests it again.
                                if (page == currentPage) {
                                    page--;
                                }
                                // 3: request failed
                                recyclerView.setLoadFinish(LoadingViewHolder.LOAD_ERROR);
                            }
                        }
                    }
                });
    }

    private class SearchCompanyAdapter extends LoadMoreAdapter {

        private SearchCompanyAdapter(Context context) {
            super(context);
        }

        /**
         * Row count comes from the shared results list that loadCompanies fills.
         */
        @Override
        public int getDataCount() {
            return companies.size();
        }

        @Override
        public RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
            return new CompanyViewHolder(inflater.inflate(R.layout.item_search_company, parent, false));
        }

        @Override
        public void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
            SearchCompanyInfo company = companies.get(position);
            CompanyViewHolder companyHolder = (CompanyViewHolder) holder;
            String name = company.getCompanyName();
            companyHolder.iconLayout.setCompanyIcon(company.getPhoto(), name);
            // Highlights searchedKeyword rather than the typed keyword, so the highlight matches
            // the search that produced the rows.
            companyHolder.nameView.setText(CommonUtils.highlightKeyword(name, searchedKeyword,
                    R.color.red_key, true));
            // Spacing is shown only above the first row.
            companyHolder.topInterval.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        }
    }

    private class CompanyViewHolder extends RecyclerView.ViewHolder {
        private View topInterval;
        private CompanyIconLayout iconLayout;
        private TextView nameView;

        private CompanyViewHolder(View itemView) {
            super(itemView);

            topInterval = itemView.findViewById(R.id.top_interval);
            iconLayout = (CompanyIconLayout) itemView.findViewById(R.id.company_icon);
            nameView = (TextView) itemView.findViewById(R.id.company_name);

            // The position is resolved at click time; the range check rejects NO_POSITION and
            // positions past a list that has been replaced.
            itemView.setOnClickListener(v -> {
                int pos = getAdapterPosition();
                if (pos >= 0 && pos < companies.size()) {
                    SearchCompanyInfo company = companies.get(pos);
                    if (companySelectListener != null) {
                        companySelectListener.onCompanySelected(company);
                    } else {
                        CompanyHomeActivity.start(SearchCompanyFragment.this.context, company.getCompanyCode());
                    }

                    // A keyword enters history only when a result is picked, not when a search
                    // runs.
                    historyView.addWord(searchedKeyword);
                }
            });
        }
    }

    /**
     * 公司选中监听器
     */
    public interface OnCompanySelectedListener {
        /**
         * Receives the tapped result; while a listener is set, the company home page is not
         * opened.
         */
        void onCompanySelected(SearchCompanyInfo company);
    }
}
