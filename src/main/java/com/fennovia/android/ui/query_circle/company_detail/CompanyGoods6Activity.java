/*
 * Shows one company's analysis for a single six-digit goods code: it reads ImportExportParams from
 * the launching intent, fetches the analysis through TradeApi, and fills a header, the import and
 * export area views and two paged company lists. onCreate builds both list pages from the same
 * sub-page layout, links the pager with the refresh layout and app bar, then turns the spinner on
 * and calls loadData; pull-to-refresh calls loadData again. On success bindData pushes the
 * response into every view, and onFinish clears the spinner on any outcome. Tapping a company row
 * opens a menu that either opens that company's home page or reopens this activity for the tapped
 * company, starting from a copy of the current parameters.
 */
package com.fennovia.android.ui.query_circle.company_detail;

import com.fennovia.android.ui.company_home.CompanyHomeActivity;
import com.fennovia.android.ui.widget.company.CompanyNameLayout;
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovia.android.R;
import com.fennovia.android.bean.CompanyGoodsImportExportAreaBean;
import com.fennovia.android.bean.Goods6AnalyzeBean;
import com.fennovia.android.ui.query_circle.import_export_area.ImportExportAreaAnalyzeView;
import com.fennovia.android.ui.query_circle.import_export_area.ImportExportParams;
import com.fennovia.android.ui.query_circle.import_export_area.CountryItem;
import com.facebook.drawee.view.SimpleDraweeView;

import app.dialog2.ListDialog;
import app.chat.text.CommonUtils;
import app.chat.text.CommonUtils;
import app.api.ApiConfig;
import app.api.TradeApi;
import app.api.callback.ResultCallback;
import app.base.BaseActivity;
import dream.base.ui.DreamApp;
import dream.base.widget.view_pager.CoordinatorView;
import dream.base.widget.adapter.ListPagerAdapter;
import dream.base.widget.view_pager.HorizontalCheckViewPager2;
import app.ui.pager.AppBarRefreshBinder;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 企业某一6位编码商品的进出口分析页
 */
public class CompanyGoods6Activity extends BaseActivity {
    /**
     * Read once in onCreate from the "data" extra; loadData, the home button and the row menu all
     * read it, and the menu copies it to build the next page's parameters.
     */
    private ImportExportParams param;

    /**
     * Turned on before the first load and by the user's pull, turned off in loadData's onFinish.
     */
    private SwipeRefreshLayout refreshLayout;
    /**
     * Set in onCreate before either adapter exists, because both adapters inflate their rows with
     * it.
     */
    private LayoutInflater inflater;
    /**
     * Page 0 holds the exporterAdapter list and page 1 the importerAdapter list; bindData may
     * switch pages based on that order.
     */
    private HorizontalCheckViewPager2 viewPager;

    /**
     * Feeds the list on pager page 0; its empty page is shown by bindData only when the exporters
     * list is empty.
     */
    private CompanyAdapter exporterAdapter;
    private EmptyDataPage exportEmptyPage;

    /**
     * Feeds the list on pager page 1, with the same empty-page rule as the exporter list.
     */
    private CompanyAdapter importerAdapter;
    private EmptyDataPage importEmptyPage;

    /**
     * Puts param under "data", the key onCreate reads back with getSerializableExtra, so the
     * params object travels serialized.
     */
    public static void start(Context context, ImportExportParams param) {
        Intent intent = new Intent(context, CompanyGoods6Activity.class);
        intent.putExtra("data", param);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        param = (ImportExportParams) getIntent().getSerializableExtra("data");
        // Without params nothing can be loaded, so a toast is shown and the activity finishes; the
        // return keeps the view setup below from running without a layout.
        if (param == null) {
            CommonUtils.showToastText("参数出错");
            finish();
            return;
        }
        setContentView(R.layout.activity_company_goods6_analyze);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        // The home button always opens the home page of the company in param, not of a company
        // picked from the lists.
        findViewById(R.id.home).setOnClickListener(v -> CompanyHomeActivity.start(this, param.getCompanyCode()));
        ((CompanyNameLayout) findViewById(R.id.company_name)).setNames(param.getCompanyName(), param.getCompanyCountry());
        inflater = LayoutInflater.from(this);

        refreshLayout = ((SwipeRefreshLayout) findViewById(R.id.refresh_layout));
        // Pull-to-refresh reruns the whole request and rebinds every view.
        refreshLayout.setOnRefreshListener(this::loadData);

        // First pager page: a vertical list of exporterAdapter's companies over an empty page.
        View view1 = inflater.inflate(R.layout.activity_company_goods6_analyze_sub_page, null);
        RecyclerView recyclerView1 = ((RecyclerView) view1.findViewById(R.id.recycler_view));
        recyclerView1.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        exporterAdapter = new CompanyAdapter();
        recyclerView1.setAdapter(exporterAdapter);
        exportEmptyPage = ((EmptyDataPage) view1.findViewById(R.id.empty_page));
        // The empty page starts invisible and is made non-clickable and non-focusable; bindData
        // decides its visibility once data arrives.
        exportEmptyPage.setInfo("未收集更多信息");
        exportEmptyPage.setVisibility(View.INVISIBLE);
        exportEmptyPage.setClickable(false);
        exportEmptyPage.setFocusable(false);

        // Second pager page, built from the same layout as the first, for importerAdapter.
        View view2 = inflater.inflate(R.layout.activity_company_goods6_analyze_sub_page, null);
        RecyclerView recyclerView2 = (RecyclerView) view2.findViewById(R.id.recycler_view);
        recyclerView2.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        importerAdapter = new CompanyAdapter();
        recyclerView2.setAdapter(importerAdapter);
        importEmptyPage = ((EmptyDataPage) view2.findViewById(R.id.empty_page));
        importEmptyPage.setInfo("未收集更多信息");
        importEmptyPage.setVisibility(View.INVISIBLE);
        importEmptyPage.setClickable(false);
        importEmptyPage.setFocusable(false);

        viewPager = (HorizontalCheckViewPager2) findViewById(R.id.view_pager);

        // One AppBarRefreshBinder links the refresh layout, coordinator view and app bar; the
        // pager receives it as its touchTracker and also gets refreshLayout.
        AppBarRefreshBinder scrollLinkage = new AppBarRefreshBinder(refreshLayout, (CoordinatorView) findViewById(R.id.coordinator_view), (AppBarLayout) findViewById(R.id.appbar_layout));
        viewPager.touchTracker = scrollLinkage; viewPager.refreshLayout = refreshLayout;
        // The view array order fixes page indexes: view1 (exporters) is page 0 and view2
        // (importers) is page 1, and the titles follow the same order.
        viewPager.setAdapter(new ListPagerAdapter<>(new View[]{view1, view2}).setTitles(new String[]{"进口上游企业", "出口下游企业"}));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // The tabs take their count and titles from the pager adapter set just above, so this must
        // follow setAdapter.
        tabLayout.setupWithViewPager(viewPager);

        // loadData never turns the spinner on itself, so the first load shows it here; onFinish
        // turns it off.
        refreshLayout.setRefreshing(true);
        loadData();
    }

    /**
     * Requests the analysis for param's company code and HS code through BaseActivity's
     * enqueueCall. A response whose datas is null leaves all views as they were, and each request,
     * successful or not, ends with the spinner off.
     */
    private void loadData() {
        TradeApi apiClient = ApiConfig.tradeApi;
        Call call = apiClient.getHs6Analysis(param.getCompanyCode(), param.getHsCode());
        enqueueCall(call, new ResultCallback<Goods6AnalyzeBean>() {
            @Override
            public void onSuccess(Call<Goods6AnalyzeBean> call, Response<Goods6AnalyzeBean> response, Goods6AnalyzeBean bean) {
                if (bean.getDatas() != null) {
                    bindData(bean.getDatas());
                }
            }

            @Override
            public void onFinish(boolean success, Throwable error, boolean networkIssue) {
                // super.onFinish runs first so the base callback's own handling still happens
                // before the spinner is cleared.
                super.onFinish(success, error, networkIssue);
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Fills the page from one response, replacing whatever an earlier load showed.
     */
    private void bindData(Goods6AnalyzeBean.Data data) {
        Goods6AnalyzeBean.HsInfo hsInfo = data.getHsinfo();
        // The header gets star counts 0 and 0, so CompanyGoods6View hides its own star rows and
        // inner view; the stars are shown instead by CompanyGoodsStarLayout together with its
        // separator line.
        if (hsInfo != null) {
            ((CompanyGoods6View) findViewById(R.id.goods6)).bind(hsInfo.getHscode(), hsInfo.getCode_desc(), 0, 0);
            ((CompanyGoodsStarLayout) findViewById(R.id.company_goods_star)).setStarCounts(hsInfo.getImportstar(), hsInfo.getExportstar(), findViewById(R.id.company_goods_star_line));
        }

        // Both country lists are used with size() below, so the response must supply them as
        // non-null lists.
        List<CompanyGoodsImportExportAreaBean.Country> importcountrys = data.getImportcountrys();
        List<CompanyGoodsImportExportAreaBean.Country> exportcountrys = data.getExportcountrys();
        ((ImportExportAreaAnalyzeView) findViewById(R.id.import_layout)).bind(DreamApp.getResString(R.string.import_area), 0, CountryItem.fromList(importcountrys));
        ((ImportExportAreaAnalyzeView) findViewById(R.id.export_layout)).bind(DreamApp.getResString(R.string.export_area), 0, CountryItem.fromList(exportcountrys));
        // The shared empty hint appears only when both lists are empty, e.g. 0 import and 2 export
        // countries leaves it gone.
        findViewById(R.id.import_export_area_empty).setVisibility(importcountrys.size() == 0 && exportcountrys.size() == 0 ? View.VISIBLE : View.GONE);

        List<Goods6AnalyzeBean.CompanyInfo> exporters = data.getExporters();
        // The adapter keeps this list reference, and notifyDataSetChanged redraws every row since
        // the whole list is replaced.
        exporterAdapter.setData(exporters);
        exporterAdapter.notifyDataSetChanged();
        // INVISIBLE rather than GONE when there is data, matching the empty page's starting state.
        exportEmptyPage.setVisibility(exporters.size() > 0 ? View.INVISIBLE : View.VISIBLE);

        List<Goods6AnalyzeBean.CompanyInfo> importers = data.getImporters();
        importerAdapter.setData(importers);
        importerAdapter.notifyDataSetChanged();
        importEmptyPage.setVisibility(importers.size() > 0 ? View.INVISIBLE : View.VISIBLE);

        // With no exporters but some importers while page 0 is showing, the pager moves to page 1
        // so data is visible first; e.g. 0 exporters and 3 importers on page 0 lands on page 1,
        // while 0 and 0 stays put.
        if (exporters.size() == 0 && importers.size() > 0 && viewPager.getCurrentItem() == 0)
            viewPager.setCurrentItem(1);
    }

    /**
     * Holds the list given by setData and reads it directly; setData does not redraw, so callers
     * follow it with notifyDataSetChanged as bindData does.
     */
    private class CompanyAdapter extends RecyclerView.Adapter<CompanyViewHolder> {
        private List<Goods6AnalyzeBean.CompanyInfo> companies;

        @Override
        public int getItemCount() {
            // Null until the first bindData, which makes the list show zero rows.
            return companies == null ? 0 : companies.size();
        }

        @Override
        public CompanyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // A new holder gets the current list at once; onBindViewHolder binds it again each
            // time the holder is reused.
            return new CompanyViewHolder(inflater.inflate(R.layout.item_company_goods6_analyze, parent, false))
                    .bindList(companies);
        }

        @Override
        public void onBindViewHolder(CompanyViewHolder viewHolder, int position) {
            Goods6AnalyzeBean.CompanyInfo companyInfo = companies.get(position);
            // A recycled holder must open the menu for the list it now shows.
            viewHolder.bindList(companies);
            String companyname = companyInfo.getCompanyname();
            // The company's name is passed along with its picture to the icon view.
            viewHolder.iconView.setCompanyIcon(companyInfo.getPic(), companyname);
            viewHolder.nameView.setText(companyname);
            // The country flag comes from the company's countryico value.
            CommonUtils.setImage(companyInfo.getCountryico(), viewHolder.countryView);
        }

        private void setData(List<Goods6AnalyzeBean.CompanyInfo> companies) {
            this.companies = companies;
        }
    }

    /**
     * Keeps the list it was last bound with so a click can turn its adapter position back into a
     * company.
     */
    private class CompanyViewHolder extends RecyclerView.ViewHolder {
        private CompanyIconLayout iconView;
        private TextView nameView;
        private SimpleDraweeView countryView;
        private List<Goods6AnalyzeBean.CompanyInfo> companyList;

        private CompanyViewHolder(View itemView) {
            super(itemView);
            iconView = ((CompanyIconLayout) itemView.findViewById(R.id.company_icon));
            nameView = (TextView) itemView.findViewById(R.id.name);
            countryView = (SimpleDraweeView) itemView.findViewById(R.id.country);
            // Installed once per holder; the click reads the row's position when it happens
            // instead of capturing a position at bind time.
            itemView.setOnClickListener(v -> showActionMenu());
        }

        private void showActionMenu() {
            // getAdapterPosition can be negative, e.g. while the adapter has pending updates, and
            // such clicks are ignored by the check below, as are clicks with no list or a position
            // past its end.
            int position = getAdapterPosition();
            if (companyList == null || position < 0 || position >= companyList.size())
                return;
            // The company is fixed here, so the menu acts on the row that was tapped even if the
            // data changes while the dialog is open.
            Goods6AnalyzeBean.CompanyInfo contactBean = companyList.get(position);
            ListDialog actionSheetDialog = new ListDialog(CompanyGoods6Activity.this);
            // Menu index 0 opens the company's home page; any other index reopens this analysis
            // for that company.
            actionSheetDialog.setItems(new String[]{"企业主页", "提单统计分析"});
            actionSheetDialog.listView.setOnItemClickListener((parent, view, menuIndex, id) -> {
                actionSheetDialog.dismiss();
                if (menuIndex == 0)
                    CompanyHomeActivity.start(CompanyGoods6Activity.this, contactBean.getCompanycode());
                else {
                    // The copy keeps the current HS code and other settings; only the company code
                    // and name are replaced, and the search key is cleared to an empty string.
                    ImportExportParams params = new ImportExportParams(param);
                    params.setCompanyCode(contactBean.getCompanycode());
                    params.setCompanyName(contactBean.getCompanyname());
                    params.setSearchKey("");
                    CompanyGoods6Activity.start(CompanyGoods6Activity.this, params);
                }
            });
            actionSheetDialog.show();
        }

        /**
         * Returns the holder so the call can be chained right after the constructor in
         * onCreateViewHolder.
         */
        public CompanyViewHolder bindList(List<Goods6AnalyzeBean.CompanyInfo> companyList) {
            this.companyList = companyList;
            return this;
        }
    }
}
