/*
 * Searches goods by keyword and shows the results in a paged list, with a search-history panel and
 * an empty-state page above it. A host passes the keyword through setKeyword and starts searches
 * with search or searchIfChanged. The keyword is then frozen into lastSearchKeyword, and loadGoods
 * sends either a code lookup for numeric keywords or a paged text search for any other keyword. A
 * reply is applied only while its query still equals lastSearchKeyword; it fills goodsList,
 * highlightWord and isHsCodeSearch, which the adapter reads when binding rows. Tapping a row opens
 * a screen for the row's four-digit code prefix and saves the keyword to history.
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
import com.fennovia.android.bean.SearchGoodsBean;
import com.fennovia.android.ui.query_circle.country_detail.CountrySearchResultActivity;
import com.fennovia.android.ui.query_circle.goods_detail.GoodsDetailActivity;
import com.fennovia.android.ui.query_circle.import_export_area.ImportExportParams;
import com.fennovia.android.util.GoodsCodeFormatter;

import dream.base.http.ApiClient;
import app.api.callback.ResultCallback;
import app.base.BaseFragment;
import dream.base.util.HighlightUtils;
import dream.base.util.NumberUtils;
import dream.base.util.StringUtils;
import dream.base.util.ToastUtils;
import dream.base.widget.recycler_view.LoadMoreAdapter;
import dream.base.widget.recycler_view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SearchGoodsFragment extends BaseFragment {
    /**
     * Shared between the network callbacks, which replace or append to it, and the adapter and row
     * click handler, which read it by position.
     */
    private List<SearchGoodsBean.Data> goodsList = new ArrayList<>();

    /**
     * When set, a row tap fills these params and opens the country search result screen instead of
     * the goods detail screen.
     */
    private ImportExportParams searchParams;

    /**
     * keyword is what the host last passed in; lastSearchKeyword is what was last searched, and
     * each reply is kept only while its query still equals it.
     */
    private String keyword, lastSearchKeyword;
    private int pageNumber;
    /**
     * Both are written together on each accepted reply: highlightWord is the formatted code for a
     * code search or the query for a text search, and isHsCodeSearch picks which columns get
     * highlighted.
     */
    private String highlightWord;
    private boolean isHsCodeSearch, autoSearch;

    private View rootView;
    private LoadMoreRecyclerView recyclerView;
    private SearchGoodsAdapter adapter;
    private SearchHistoryView historyView;
    private SearchHistoryView.OnHistoryClickListener historyClickListener;
    private EmptyDataPage emptyPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and returned again when the view is recreated, so the list,
        // adapter and loaded results survive and this setup runs once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search, container, false);
            recyclerView = (LoadMoreRecyclerView) rootView.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            adapter = new SearchGoodsAdapter(context);
            recyclerView.setAdapter(adapter);
            // Load-more advances the page before loading; for a text search, a failed page is
            // stepped back in the failure callback.
            recyclerView.setOnLoadMoreListener(() -> {
                pageNumber++;
                loadGoods(false);
            });

            historyView = (SearchHistoryView) rootView.findViewById(R.id.search_history);
            // Selects the history store key, so goods search words are stored apart from other
            // history lists.
            historyView.setDataType("search_goods_words");
            // History is hidden while a keyword is present; setKeyword applies the same rule once
            // the views exist.
            historyView.setForceHidden(!StringUtils.isEmpty(keyword));
            // Applies a listener that was passed in before the view was created.
            historyView.setOnClickSearchHistoryListener(historyClickListener);

            emptyPage = (EmptyDataPage) rootView.findViewById(R.id.empty_page);
            emptyPage.setInfo(R.string.search_goods_empty_hint);
            emptyPage.setVisibility(StringUtils.isEmpty(keyword) ? View.VISIBLE : View.INVISIBLE);
        }
        return rootView;
    }

    public void setSearchParams(ImportExportParams searchParams) {
        this.searchParams = searchParams;
    }

    public void setOnHistoryClickListener(SearchHistoryView.OnHistoryClickListener l) {
        historyClickListener = l;
        if (historyView != null)
            historyView.setOnClickSearchHistoryListener(l);
    }

    public void setAutoSearch(boolean b) {
        autoSearch = b;
    }

    /**
     * May be called before onCreateView, so view updates are skipped while the views are null and
     * onCreateView reads the keyword itself.
     */
    public void setKeyword(String s) {
        keyword = s;
        if (historyView != null)
            historyView.setForceHidden(!StringUtils.isEmpty(s));
        if (emptyPage != null)
            emptyPage.setVisibility(StringUtils.isEmpty(s) ? View.VISIBLE : View.INVISIBLE);
        if (autoSearch) {
            searchIfChanged();
        }
    }

    /**
     * Skips a repeat search for an unchanged keyword; a null last keyword against a non-null
     * keyword counts as changed.
     */
    public void searchIfChanged() {
        if (!TextUtils.equals(lastSearchKeyword, keyword)) {
            search(false);
        }
    }

    /**
     * containHscode only decides whether a too-short numeric keyword shows a toast; an empty
     * keyword returns before the last searched keyword or page is touched.
     */
    public void search(boolean containHscode) {
        if (StringUtils.isEmpty(keyword)) {
            return;
        }
        lastSearchKeyword = keyword;
        pageNumber = 1;
        loadGoods(containHscode);
    }

    private void loadGoods(boolean containHscode) {
        // Captured so each callback can tell whether a newer search has replaced this one before
        // it touches the list.
        final String query = lastSearchKeyword;
        // Numeric keywords are treated as goods codes: fewer than 4 digits does nothing, and
        // longer input is cut, e.g. "123456789012" searches "1234567890".
        if (NumberUtils.isNumber(lastSearchKeyword)) {
            if (lastSearchKeyword.length() < 4) {
                if (containHscode)
                    ToastUtils.show(R.string.input_goods_code_min_4);
                return;
            }
            // Only the first 10 digits of a code are searched
            String code;
            if (lastSearchKeyword.length() > 10) {
                code = lastSearchKeyword.substring(0, 10);
            } else {
                code = lastSearchKeyword;
            }

            // The code search is not paged; its reply replaces the whole list and the load footer
            // is hidden.
            enqueueCall(ApiClient.getGoodsService().searchGoodsByCode(code), new ResultCallback<SearchGoodsBean>() {
                @Override
                public void onFinish(boolean success, Throwable error, boolean networkIssue) {
                    super.onFinish(success, error, networkIssue);
                }

                @Override
                public void onSuccess(Call<SearchGoodsBean> call,
                                  Response<SearchGoodsBean> response, SearchGoodsBean searchGoodsBean) {
                    if (TextUtils.equals(query, lastSearchKeyword)) {
                        goodsList.clear();
                        goodsList.addAll(searchGoodsBean.getDatas());
                        highlightWord = GoodsCodeFormatter.format(code);
                        isHsCodeSearch = true;
                        adapter.notifyDataSetChanged();
                        recyclerView.setLoadFinish(LoadingViewHolder.GONE);
                    }
                }
            });
        } else {
            // Remembers which page this request asked for, since pageNumber may move on before the
            // reply arrives.
            final int requestPage = pageNumber;
            enqueueCall(ApiClient.getGoodsService().searchGoods(query, "0", pageNumber, 20), new ResultCallback<SearchGoodsBean>() {
                @Override
                public void onFinish(boolean success, Throwable error, boolean networkIssue) {
                    super.onFinish(success, error, networkIssue);
                    if (TextUtils.equals(query, lastSearchKeyword)) {
                        if (!success) {
                            // The page that failed is stepped back so a retry requests it again.
                            if (requestPage > 1 && pageNumber == requestPage) {
                                // E.g. with two pages loaded, load-more sets page 3; if that fails
                                // the page drops back to 2, so the next load-more asks for 3
                                // again. A failed first page is never lowered to 0.
                                pageNumber--;
                            }
                            recyclerView.setLoadFinish(LoadingViewHolder.LOAD_ERROR);
                        }
                    }
                }

                @Override
                public void onSuccess(Call<SearchGoodsBean> call,
                                  Response<SearchGoodsBean> response, SearchGoodsBean searchGoodsBean) {
                    if (TextUtils.equals(query, lastSearchKeyword)) {
                        List<SearchGoodsBean.Data> loadedList = searchGoodsBean.getDatas();
                        for (SearchGoodsBean.Data item : loadedList) {
                            // Each row's associated-products text is cut down to the parts that
                            // contain the query before it is shown.
                            item.setAssoc_pro(filterAssocPro(item.getAssoc_pro(), query));
                        }

                        // The first page replaces earlier results; later pages append to them.
                        if (pageNumber == 1) {
                            goodsList.clear();
                        }
                        goodsList.addAll(loadedList);
                        highlightWord = query;
                        isHsCodeSearch = false;
                        adapter.notifyDataSetChanged();
                        // 2: nothing found, 0: a full page so more may follow, 1: last page
                        if (goodsList.size() == 0) {
                            recyclerView.setLoadFinish(LoadingViewHolder.LOAD_EMPTY);
                        } else {
                            // A page of exactly 20 rows, the requested page size, keeps load-more
                            // active even if the next page turns out empty.
                            if (loadedList.size() == 20) {
                                recyclerView.setLoadFinish(LoadingViewHolder.LOADING);
                            } else {
                                recyclerView.setLoadFinish(LoadingViewHolder.LOAD_SUCCESS);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Splits on the full-width comma, keeps only parts containing key, and joins them with that
     * comma again; e.g. "apple juice，orange juice，apple jam" with key "apple" gives "apple
     * juice，apple jam". Empty input or no matching part gives "", and matching is case-sensitive.
     */
    private String filterAssocPro(String str, String key) {
        if (StringUtils.isEmpty(str)) {
            return "";
        }
        //根据中文逗号分割字符串
        String[] strs = str.split("，");
        //记录所有包含关键字的字符串
        StringBuilder sb = new StringBuilder();
        for (String s : strs) {
            //拼接起来
            if(s.contains(key))
            {
                sb.append(s).append("，");
            }
        }
        String result = sb.toString();
        //如果不是空字符串，去除最后的逗号
        if (result.length() > 0) {
            result = result.substring(0,result.length() -1);
        }
        return result;
    }

    /**
     * Rows come from goodsList by position; LoadMoreAdapter adds the load footer around them.
     */
    private class SearchGoodsAdapter extends LoadMoreAdapter {

        public SearchGoodsAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getDataCount() {
            return goodsList.size();
        }

        @Override
        protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
            return new GoodsViewHolder(inflater.inflate(R.layout.item_search_goods, parent, false));
        }

        @Override
        protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
            SearchGoodsBean.Data item = goodsList.get(position);
            GoodsViewHolder goodsHolder = (GoodsViewHolder) holder;
            String codeStr = GoodsCodeFormatter.format(item.getHscode());
            // Code searches highlight the formatted code and hide the tag line; text searches
            // highlight the query in the description and in the filtered associated products.
            if (isHsCodeSearch) {
                goodsHolder.codeView.setText(HighlightUtils.highlight(codeStr, highlightWord, R.color.red_key, false));
                goodsHolder.descView.setText(item.getCode_desc());
                goodsHolder.tagView.setVisibility(View.GONE);
            } else {
                goodsHolder.codeView.setText(codeStr);
                goodsHolder.descView.setText(HighlightUtils.highlight(item.getCode_desc(), highlightWord, R.color.red_key, false));
                goodsHolder.tagView.setVisibility(View.VISIBLE);
                goodsHolder.tagView.setText(HighlightUtils.highlight(item.getAssoc_pro(), highlightWord, R.color.red_key, false));
            }
            // Only the first row shows the top spacing.
            goodsHolder.topInterval.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        }
    }

    private class GoodsViewHolder extends RecyclerView.ViewHolder {
        private View topInterval;
        private TextView codeView, descView, tagView;

        public GoodsViewHolder(View itemView) {
            super(itemView);

            topInterval = itemView.findViewById(R.id.top_interval);
            codeView = (TextView) itemView.findViewById(R.id.goods_code);
            descView = (TextView) itemView.findViewById(R.id.goods_desc);
            tagView = (TextView) itemView.findViewById(R.id.goods_tag);

            itemView.setOnClickListener(v -> {
                int pos = getAdapterPosition();
                // Ignores taps on a row whose position is unknown or no longer inside the list.
                if (pos < 0 || pos >= goodsList.size()) {
                    return;
                }
                SearchGoodsBean.Data item = goodsList.get(pos);
                String code = item.getHscode();
                String desc = item.getCode_desc();
                // A code shorter than four characters makes the tap do nothing, not even a history
                // entry.
                if (!StringUtils.isEmpty(code) && code.length() >= 4) {
                    if (searchParams == null) {
                        GoodsDetailActivity.start(context, code.substring(0, 4));
                    } else {
                        searchParams.setGoodsCode(code.substring(0, 4));
                        searchParams.setGoodsDesc(desc);
                        CountrySearchResultActivity.start(context, searchParams);
                    }
                    // The searched keyword, not the row's code, is saved, and only after a screen
                    // has been opened.
                    historyView.addWord(lastSearchKeyword);
                }
            });
        }
    }
}
