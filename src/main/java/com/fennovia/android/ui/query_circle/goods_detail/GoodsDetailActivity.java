/*
 * Shows the detail page for one goods quote code, taken from the "quote_code" extra or, for a
 * link, from the URI path. onCreate builds three fragments and wires the views and listeners. It
 * then fires two independent requests: quote info fills the header, follow state and counts and
 * passes the code to the fragments, while GPR data supplies a year and is handed to every
 * fragment. Pull-to-refresh reruns both requests, and only the quote request clears the spinner. A
 * FollowGoodsEvent on EventBus, registered in onCreate and unregistered in onDestroy, triggers a
 * quote reload. Actions that need an account open LoginActivity when the user is logged out.
 */
package com.fennovia.android.ui.query_circle.goods_detail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovia.android.R;
import com.fennovia.android.bean.GPRBean;
import com.fennovia.android.bean.QuoteData;
import com.fennovia.android.event.FollowGoodsEvent;
import com.fennovia.android.ui.login.LoginActivity;
import com.fennovia.android.ui.main.MainActivity;
import com.fennovia.android.ui.query_circle.import_export_area.ImportExportParams;
import com.facebook.drawee.view.SimpleDraweeView;

import dream.base.dialog.ConfirmDialog;
import app.api.ApiConfig;
import dream.base.http.ApiClient;
import app.api.callback.ResultCallback;
import dream.base.http.base2.HttpResult;
import app.base.BaseActivity;
import dream.base.ui.DreamApp;
import app.session.AccountManager;
import app.chat.text.ActivityStack;
import dream.base.util.DensityUtils;
import app.chat.text.CommonUtils;
import dream.base.util.StringUtils;
import dream.base.util.ToastUtils;
import dream.base.widget.AutoHorizontalScrollView;
import dream.base.widget.view_pager.CoordinatorView;
import dream.base.widget.LoadingDialog;
import dream.base.widget.adapter.FragmentTabAdapter;
import dream.base.widget.view_pager.HorizontalCheckViewPager2;
import app.ui.pager.AppBarRefreshBinder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 商品详情页面
 */

public class GoodsDetailActivity extends BaseActivity {
    private String quoteCode;
    private MarketFragment marketFragment;
    private TradeFragment tradeFragment;
    private ImportExportFragment importExportFragment;

    private SwipeRefreshLayout refreshLayout;
    private ImageView followButton;

    /**
     * Null until the first quote response with data arrives. Every handler that reads it checks
     * for null first.
     */
    private QuoteData.Data quoteData;
    private LoadingDialog loadingDialog;

    private LayoutInflater layoutInflater;
    /**
     * Null until a GPR response with data arrives. goToSubTypeList refuses to proceed without it.
     */
    private String gprYear;

    public static void start(Context activity, String quoteCode) {
        Intent intent = new Intent(activity, GoodsDetailActivity.class);
        intent.putExtra("quote_code", quoteCode);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_goods_detail);
        layoutInflater = LayoutInflater.from(this);

        quoteCode = getIntent().getStringExtra("quote_code");
        // Fallback for link launches. A path of "/1234" gives "1234", and "/a/b" gives "a/b". A
        // path of "/" or an absent path leaves quoteCode empty.
        if (StringUtils.isEmpty(quoteCode)) {
            // 通过链接打开时，从路径中取商品编码
            Uri uri = getIntent().getData();
            if (uri != null) {
                String path = uri.getPath();
                if (path != null && path.length() > 1 && path.startsWith("/")) {
                    quoteCode = path.substring(1);
                }
            }
        }
        // The fragments must exist before initViews builds the pager adapter and before the
        // request callbacks call setGprData and setGoodsInfo on them.
        tradeFragment = new TradeFragment();
        marketFragment = new MarketFragment();
        importExportFragment = new ImportExportFragment();

        loadingDialog = new LoadingDialog(this);

        // initViews assigns refreshLayout and followButton, which initListeners and the request
        // callbacks use, so it must run first.
        initViews();
        initListeners();
        initRecommendService();
        loadQuoteData();
        loadGprData();
        // Calling setRefreshing(true) from code does not fire the refresh listener. It only shows
        // the spinner for the loads already started above.
        refreshLayout.setRefreshing(true);
        EventBus.getDefault().register(this);
    }

    private void initRecommendService() {
        AutoHorizontalScrollView horizontalScrollView = findViewById(R.id.recommend_service);
        horizontalScrollView.setAdapter(new RecommendServiceAdapter());
        findViewById(R.id.all_service).setOnClickListener(v -> {
            Intent intent = new Intent(this, HotServiceActivity.class);
            startActivity(intent);
        });
    }

    /**
     * This activity also receives the event it posts in cancelFollow. An unfollow therefore
     * reloads quote data both here and directly in that callback.
     */
    @Subscribe
    public void onFollowGoodsChanged(FollowGoodsEvent event) {
        loadQuoteData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        refreshLayout = findViewById(R.id.refresh_layout);
        followButton = findViewById(R.id.follow);
        TextView hintView = findViewById(R.id.find_company_hint);
        hintView.setText(DreamApp.formatResString(R.string.find_company_hint, quoteCode));
        hintView = findViewById(R.id.find_data_hint);
        hintView.setText(DreamApp.formatResString(R.string.find_data_hint, quoteCode));

        HorizontalCheckViewPager2 viewPager = findViewById(R.id.view_pager);
        CoordinatorView coordinatorView = findViewById(R.id.coordinator_view);
        AppBarLayout appBarLayout = findViewById(R.id.appbar_layout);
        // Hands the pager the refresh layout, together with a binder that links it to the
        // coordinator view and the app bar.
        viewPager.touchTracker = new AppBarRefreshBinder(refreshLayout, coordinatorView, appBarLayout); viewPager.refreshLayout = refreshLayout;

        // The fragment order must match the order of the goods_sub_page_title string array,
        // because titles are matched by index.
        FragmentTabAdapter pagerAdapter = new FragmentTabAdapter<>(getSupportFragmentManager(),
                new Fragment[]{tradeFragment, marketFragment, importExportFragment});
        pagerAdapter.setTitles(getResources().getStringArray(R.array.goods_sub_page_title));
        viewPager.setAdapter(pagerAdapter);

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initListeners() {
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        // A manual refresh reloads both data sets. The spinner stops when the quote request
        // finishes, even if the GPR request is still pending.
        refreshLayout.setOnRefreshListener(() -> {
            loadQuoteData();
            loadGprData();
        });
        findViewById(R.id.contain_goods).setOnClickListener(v -> {
            if (AccountManager.instance.isLoggedIn()) {
                // Built as the HS code, two spaces, then the description. It is empty while quote
                // data has not loaded yet.
                String codeInfo = quoteData != null ? quoteData.getHsCode() + "  " + quoteData.getCodeDesc() : "";
                GoodsListTariffActivity.start(this, quoteCode, codeInfo);
            } else {
                LoginActivity.start(this);
            }
        });
        followButton.setOnClickListener(v -> {
            if (AccountManager.instance.isLoggedIn()) {
                toggleFollow();
            } else {
                LoginActivity.start(this);
            }
        });
        findViewById(R.id.focus_user).setOnClickListener(v -> {
            if (AccountManager.instance.isLoggedIn()) {
                GoodsFansActivity.start(this, quoteCode);
            } else {
                LoginActivity.start(this);
            }
        });

        // This view and watch_company lead to the same sub-type list.
        findViewById(R.id.import_export_company_count).setOnClickListener(v -> {
            goToSubTypeList();
        });
        findViewById(R.id.watch_company).setOnClickListener(v -> {
            goToSubTypeList();
        });

    }

    private void goToSubTypeList() {
        if (AccountManager.instance.isLoggedIn()) {
            // Needs both loads to have succeeded: the year comes from GPR data and the description
            // from quote data. Otherwise a toast asks the user to refresh first.
            if (!StringUtils.isEmpty(gprYear) && quoteData != null) {
                ImportExportParams params = new ImportExportParams();
                params.setCode(quoteCode);
                params.setCodeDesc(quoteData.getCodeDesc());
                params.setYear(gprYear);
                GoodsSubTypeListActivity.start(this, params);
            } else {
                ToastUtils.show("您需要先刷新一下页面");
            }
        } else {
            LoginActivity.start(this);
        }
    }

    private void toggleFollow() {
        // Taps before quote data loads do nothing. A followed item asks for confirmation before
        // unfollowing, while an unfollowed item opens GoodsFollowActivity.
        if (quoteData != null) {
            if (quoteData.isFollowed()) {
                ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.setMessage(DreamApp.getResString(R.string.cancel_follow_goods));
                dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(ConfirmDialog confirmDialog) {
                        cancelFollow();
                    }

                    @Override
                    public void onCancel(ConfirmDialog confirmDialog) {

                    }
                });
                dialog.show();
            } else {
                GoodsFollowActivity.start(this, quoteCode);
            }
        }
    }

    private void cancelFollow() {
        loadingDialog.showLoading(R.string.requesting, true, false);
        // The request goes through enqueueCall, and the result arrives in the callback below.
        enqueueCall(ApiConfig.tradeApi.unfollowQuote(quoteCode), new ResultCallback<HttpResult>() {
            @Override
            public void onSuccess(Call<HttpResult> call, Response<HttpResult> response, HttpResult result) {
                ToastUtils.showRes(R.string.cancel_follow_success);
                // The event lets other subscribers refresh their follow state. This activity's own
                // subscriber reloads as well.
                EventBus.getDefault().post(new FollowGoodsEvent());
                loadQuoteData();
            }

            @Override
            public void onFinish(boolean success, Throwable error, boolean networkIssue) {
                super.onFinish(success, error, networkIssue);
                loadingDialog.dismissLoading();
            }
        });
    }

    private void loadQuoteData() {
        enqueueCall(ApiConfig.tradeApi.getQuoteInfo(quoteCode), new ResultCallback<QuoteData>() {
            @Override
            public void onSuccess(Call<QuoteData> call, Response<QuoteData> response, QuoteData result) {
                // A response with null data keeps the previous quoteData and leaves the views
                // unchanged.
                if (result.getDatas() != null) {
                    quoteData = result.getDatas();
                    bindQuoteData(result.getDatas());
                }
            }

            @Override
            public void onFinish(boolean success, Throwable error, boolean networkIssue) {
                super.onFinish(success, error, networkIssue);
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * There is no onFinish override here. A failed GPR call leaves gprYear and the fragments' data
     * as they were.
     */
    private void loadGprData() {
        enqueueCall(ApiClient.getTradeDataApi().getGprData(quoteCode), new ResultCallback<GPRBean>() {
            @Override
            public void onSuccess(Call<GPRBean> call, Response<GPRBean> response, GPRBean result) {
                GPRBean.Data data = result.getData();
                if (data != null) {
                    // Stored for goToSubTypeList. The same data object is passed to all three
                    // fragments.
                    gprYear = data.getYear();
                    tradeFragment.setGprData(data);
                    marketFragment.setGprData(data);
                    importExportFragment.setGprData(data);
                }
            }
        });
    }

    private void bindQuoteData(QuoteData.Data data) {
        SimpleDraweeView goodsImage = findViewById(R.id.img_goods);
        CommonUtils.setImage(data.getImage(), goodsImage);
        String code = data.getHsCode();
        String codeDesc = data.getCodeDesc();
        // For example, a code of "1234" and a description of "Steel" give "HS 1234  Steel". The
        // same text goes to the top bar and to the name view.
        String title = "HS " + code + "  " + codeDesc;
        TextView topTitle = findViewById(R.id.top_title);
        topTitle.setText(title);
        // The same variable is reused for several TextViews in turn. Each findViewById call picks
        // a different view.
        topTitle = findViewById(R.id.name);
        topTitle.setText(title);

        View arrow = findViewById(R.id.focus_user_count_arrow);
        int followCount = data.getFollowCount();
        // A count of 0 hides the arrow with INVISIBLE, so its space is kept. The person_count text
        // is not touched in that case and keeps any earlier value.
        if (followCount > 0) {
            arrow.setVisibility(View.VISIBLE);
            TextView countView = findViewById(R.id.person_count);
            countView.setText(getString(R.string.person_count, followCount));
        } else {
            arrow.setVisibility(View.INVISIBLE);
        }

        // The follow button stays hidden until quote data has been bound once. Its icon then
        // reflects isFollowed on every reload.
        followButton.setVisibility(View.VISIBLE);
        followButton.setImageResource(data.isFollowed() ? R.drawable.img_goods_focus :
                R.drawable.img_goods_un_focus);

        topTitle = findViewById(R.id.import_company);
        topTitle.setText(DreamApp.formatResString(R.string.company_count1, data.getImportCompanyCount()));
        topTitle = findViewById(R.id.export_company);
        topTitle.setText(DreamApp.formatResString(R.string.company_count1, data.getExportCompanyCount()));
        topTitle = findViewById(R.id.all_country);
        topTitle.setText(DreamApp.formatResString(R.string.count, data.getCountryCount()));

        // Each quote load pushes the code and description to all three fragments, separately from
        // the GPR data.
        tradeFragment.setGoodsInfo(code, codeDesc);
        marketFragment.setGoodsInfo(code, codeDesc);
        importExportFragment.setGoodsInfo(code, codeDesc);
    }

    @Override
    public void onBackPressed() {
        // When this is the only activity tracked by ActivityStack, MainActivity is started first
        // so that going back does not leave the app empty.
        if (ActivityStack.instance.activities.size() == 1) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    /**
     * Feeds AutoHorizontalScrollView two fixed entries: one for a company and one for a
     * representative.
     */
    private class RecommendServiceAdapter implements AutoHorizontalScrollView.ItemAdapter {
        private List<RecommendService> items = new ArrayList<>();

        public RecommendServiceAdapter() {
            RecommendService service = new RecommendService();
            service.imageUrl = "res:///2131231018";
            service.title = "进出口贸易代理合作";
            // type selects which field pair bindItemView shows: companyIconUrl/companyName for 0,
            // or userIconUrl/userName for 1.
            service.type = 0;
            service.typeLabel = "推荐企业";
            service.companyIconUrl = "res:///2131230982";
            service.companyName = "示例钢材贸易商行";
            items.add(service);

            service = new RecommendService();
            service.imageUrl = "res:///2131231015";
            service.title = "海外市场开拓服务";
            service.type = 1;
            service.typeLabel = "推荐业务代表";
            service.userIconUrl = "res:///2131230979";
            service.userName = "李文华";
            items.add(service);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public View createItemView(int i, LinearLayout parent) {
            // Inflating with a null parent drops the root's layout params. The WRAP_CONTENT params
            // below are therefore supplied explicitly when the item is added to the parent.
            View itemView = layoutInflater.inflate(R.layout.item_recommend_service, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Adds a 10dp gap before every item except the first, so there is no leading margin.
            if (i > 0) {
                params.leftMargin = DensityUtils.dp2px(10);
            }
            parent.addView(itemView, params);
            return itemView;
        }

        @Override
        public void bindItemView(View itemView, int position, AutoHorizontalScrollView parent) {
            RecommendService recommendService = items.get(position);
            SimpleDraweeView serviceImage = itemView.findViewById(R.id.service_image);
            CommonUtils.setImage(recommendService.imageUrl, serviceImage);

            TextView serviceName = itemView.findViewById(R.id.service_name);
            serviceName.setText(recommendService.title);

            TextView typeTextView = itemView.findViewById(R.id.recommend_service_type);
            typeTextView.setText(recommendService.typeLabel);

            SimpleDraweeView companyIcon = itemView.findViewById(R.id.service_company_icon);
            SimpleDraweeView userIcon = itemView.findViewById(R.id.service_user_icon);
            TextView infoName = itemView.findViewById(R.id.service_info_name);
            // Any type other than 0 or 1 leaves both icons' visibility and the name text
            // untouched.
            if (recommendService.type == 0) {
                companyIcon.setVisibility(View.VISIBLE);
                userIcon.setVisibility(View.GONE);
                CommonUtils.setImage(recommendService.companyIconUrl, companyIcon);
                infoName.setText(recommendService.companyName);
            } else if (recommendService.type == 1) {
                companyIcon.setVisibility(View.GONE);
                userIcon.setVisibility(View.VISIBLE);
                CommonUtils.setImage(recommendService.userIconUrl, userIcon);
                infoName.setText(recommendService.userName);
            }

            itemView.setOnClickListener(v -> {
                // The click target is chosen by position, not by type. Position 0 opens
                // TradeServiceActivity, position 1 opens AgentServiceActivity, and any other
                // position does nothing.
                if (position == 0) {
                    startActivity(new Intent(GoodsDetailActivity.this, TradeServiceActivity.class));
                } else if (position == 1) {
                    startActivity(new Intent(GoodsDetailActivity.this, AgentServiceActivity.class));
                }
            });
        }
    }

    /**
     * A plain data holder for one recommended service card. Only the fields matching its type are
     * filled.
     */
    private class RecommendService {

        private String imageUrl;
        private String title;
        // 0：推荐企业，1：推荐业务代表
        private int type;
        private String typeLabel;
        private String companyIconUrl;
        private String companyName;
        private String userIconUrl;
        private String userName;
    }
}
