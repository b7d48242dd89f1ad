/*
 * Shows one company's detail page. It takes the company code from the launching intent or, failing
 * that, from the path of the intent's data URI. It then builds an overview tab, a goods tab and a
 * news tab and loads the company record. loadCompany is the central path: its result fills the
 * header through bindCompany and is passed to the overview and goods fragments, while the news
 * fragment refreshes on its own. companyCode and the shared SwipeRefreshLayout are set in onCreate
 * before any load starts. Following, the fans list and messages all need a logged-in account;
 * otherwise the login screen opens.
 */
package com.fennovia.android.ui.query_circle.company_detail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.fennovia.android.R;
import app.common.model.FollowChangedEvent;
import com.fennovia.android.bean.CompanyData;
import com.fennovia.android.ui.login.LoginActivity;
import com.fennovia.android.ui.main.MainActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import dream.base.manager.EventTracker;
import app.session.AccountManager;
import dream.base.dialog.ConfirmDialog;
import app.chat.text.ActivityStack;
import app.chat.text.CommonUtils;
import dream.base.utils.MainHandler;
import dream.base.util.StringUtils;
import app.api.ApiConfig;
import app.api.callback.ResultCallback;
import dream.base.http.base2.HttpResult;
import app.base.BaseActivity;
import dream.base.ui.DreamApp;
import dream.base.widget.view_pager.CoordinatorView;
import dream.base.widget.LoadingDialog;
import dream.base.widget.adapter.FragmentTabAdapter;
import dream.base.widget.view_pager.HorizontalCheckViewPager2;
import app.ui.pager.AppBarRefreshBinder;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class CompanyDetailActivity extends BaseActivity {

  /**
   * Identifies the company in every request. It stays null or empty when neither the extra nor the
   * URI path supplies it.
   */
  private String companyCode;
  /**
   * Set by bindCompany and used in the unfollow confirmation text; null until the first load
   * succeeds.
   */
  private String companyName;
  private SwipeRefreshLayout refreshLayout;
  private TextView followButton;
  private CompanyOverviewFragment overviewFragment;
  private CompanyGoodsFragment goodsFragment;
  private CompanyNewsFragment newsFragment;
  private int followCount;
  private LoadingDialog loadingDialog;

  public static void start(Context context, String companyCode) {
    Intent intent = new Intent(context, CompanyDetailActivity.class);
    intent.putExtra("company_code", companyCode);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_company_detail);

    companyCode = getIntent().getStringExtra("company_code");
    // A launch through a data URI carries no extra, so the code is the URI path without its
    // leading slash. A path of "/ABC1" yields "ABC1", while "/" alone or a path without the slash
    // leaves the code unset.
    if (StringUtils.isEmpty(companyCode)) {
      Uri uri = getIntent().getData();
      if (uri != null) {
        String path = uri.getPath();
        if (path != null && path.length() > 1 && path.startsWith("/")) {
          companyCode = path.substring(1);
        }
      }
    }

    // The fragments must exist before initViews, because the tab adapter is built from these
    // instances.
    overviewFragment = new CompanyOverviewFragment();
    goodsFragment = new CompanyGoodsFragment();
    newsFragment = new CompanyNewsFragment();

    initViews();
    initListeners();

    // The goods fragment gets the code and the shared refresh layout before loadCompany, whose
    // success handler passes data to it and asks it to refresh.
    goodsFragment.init(companyCode, refreshLayout);
    newsFragment.setCompanyCode(companyCode);
    loadCompany(true);
    newsFragment.refresh();
    // The spinner is turned on by hand for the first load, and loadCompany's onFinish turns it
    // off.
    refreshLayout.setRefreshing(true);

    loadingDialog = new LoadingDialog(this);
  }

  private void initViews() {
    refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
    followButton = (TextView) findViewById(R.id.follow);

    HorizontalCheckViewPager2 viewPager = (HorizontalCheckViewPager2) findViewById(R.id.view_pager);
    CoordinatorView coordinatorView = (CoordinatorView) findViewById(R.id.coordinator_view);
    AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
    // Links the refresh layout, coordinator view and app bar; the pager is then given the same
    // binder and refresh layout.
    AppBarRefreshBinder linkage = new AppBarRefreshBinder(refreshLayout, coordinatorView, appBarLayout);
    viewPager.touchTracker = linkage; viewPager.refreshLayout = refreshLayout;

    FragmentTabAdapter adapter = new FragmentTabAdapter<>(getSupportFragmentManager(),
        new Fragment[]{overviewFragment, goodsFragment, newsFragment});
    adapter.setTitles(getResources().getStringArray(R.array.company_sub_page_title));
    viewPager.setAdapter(adapter);

    TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
    tabLayout.setupWithViewPager(viewPager);

    // Posted to the main handler rather than called directly, so the goods tab (index 1 of
    // overview, goods, news) is selected after the adapter and tabs are attached, with no scroll
    // animation.
    MainHandler.get().post(() -> viewPager.setCurrentItem(1, false));
  }

  private void initListeners() {
    findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
    // A pull reloads the company, including a goods refresh, and refreshes the news tab on its
    // own.
    refreshLayout.setOnRefreshListener(() -> {
      loadCompany(true);
      newsFragment.refresh();
    });

    followButton.setOnClickListener(v -> {
      if (AccountManager.instance.isLoggedIn()) {
        onFollowClick();
      } else {
        LoginActivity.start(CompanyDetailActivity.this);
      }
    });

    findViewById(R.id.follow_user).setOnClickListener(v -> {
      if (AccountManager.instance.isLoggedIn()) {
        CompanyFansActivity.start(this, companyCode);
      } else {
        LoginActivity.start(this);
      }
    });

    findViewById(R.id.leave_a_message).setOnClickListener(v -> {
      if (AccountManager.instance.isLoggedIn()) {
        CompanyMsgActivity.start(this, companyCode);
      } else {
        LoginActivity.start(this);
      }
    });
  }

  private void onFollowClick() {
    // The button's selected state mirrors data.isFollowed() from the last bindCompany, so a
    // selected button means the user already follows. Unfollowing asks for confirmation first;
    // following does not.
    if (followButton.isSelected()) {
      // 取消关注
      ConfirmDialog dialog = new ConfirmDialog(this);
      dialog.setMessage((CharSequence) DreamApp.getFormattedString(R.string.cancel_follow, companyName));
      dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
        @Override
        public void onConfirm(ConfirmDialog dialog) {
          requestFollow(false);
        }

        @Override
        public void onCancel(ConfirmDialog dialog) {

        }
      });
      dialog.show();
    } else {
      // 关注
      requestFollow(true);
    }
  }

  /**
   * One flag chooses both the endpoint and the tracked event name, and both calls share a single
   * callback.
   */
  private void requestFollow(final boolean follow) {
    Call call;
    if (follow) {
      call = ApiConfig.tradeApi.followCompany(companyCode);
    } else {
      call = ApiConfig.tradeApi.unfollowCompany(companyCode);
    }

    EventTracker.getInstance().track(follow ? "follow_company" : "cancel_follow_company");
    loadingDialog.show(R.string.requesting, true, false);
    enqueueCall(call, new ResultCallback<HttpResult>() {
      @Override
      public void onSuccess(Call<HttpResult> call, Response<HttpResult> response,
                               HttpResult result) {
        // Other screens are told through EventBus. The company is then reloaded without a goods
        // refresh, so the button state and follower count come from the server.
        EventBus.getDefault().post(new FollowChangedEvent());
        loadCompany(false);
      }

      @Override
      public void onFinish(boolean success, Throwable error, boolean networkIssue) {
        super.onFinish(success, error, networkIssue);
        // Dismissed in onFinish rather than onSuccess, so a failed request also closes the dialog.
        loadingDialog.dismiss();
      }
    });
  }

  /**
   * refreshGoods is true for the first load and for pull-to-refresh, and false after a follow
   * change, where only the header needs updating.
   */
  private void loadCompany(final boolean refreshGoods) {
    enqueueCall(ApiConfig.tradeApi.getCompanyInfo(companyCode), new ResultCallback<CompanyData>() {
      @Override
      public void onSuccess(Call<CompanyData> call, Response<CompanyData> response,
                               CompanyData result) {
        CompanyData.Data data = result.getData();
        // A response without data leaves the header and fragments as they were.
        if (data != null) {
          bindCompany(data);

          overviewFragment.setData(data);

          goodsFragment.setData(data);
          if (refreshGoods) {
            goodsFragment.refresh();
          }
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
   * Views are looked up on each call. This is the only place where companyName and the follow
   * button's selected state are set.
   */
  private void bindCompany(CompanyData.Data data) {
    companyName = data.getCompany();
    TextView topTitleView = (TextView) findViewById(R.id.top_title);
    topTitleView.setText(companyName);

    SimpleDraweeView bgView = (SimpleDraweeView) findViewById(R.id.bg_company);
    CommonUtils.setImage(data.getBackUrl(), bgView);

    CompanyIconLayout companyIcon = (CompanyIconLayout) findViewById(R.id.company_icon);
    companyIcon.setCompanyIcon(data.getPicUrl(), companyName);

    SimpleDraweeView countryIconView = (SimpleDraweeView) findViewById(R.id.icon_country);
    CommonUtils.setImage(data.getCountryIcoUrl(), countryIconView);

    TextView countryNameView = (TextView) findViewById(R.id.country_name);
    countryNameView.setText(data.getCountry());
    TextView companyNameView = (TextView) findViewById(R.id.company_name);
    companyNameView.setText(companyName);

    String companyEn = data.getCompanyEn();
    TextView companyNameEnView = (TextView) findViewById(R.id.company_name_en);
    // The English name line is removed from the layout when empty and restored when present,
    // because a reload can switch between the two.
    if (StringUtils.isEmpty(companyEn)) {
      companyNameEnView.setVisibility(View.GONE);
    } else {
      companyNameEnView.setVisibility(View.VISIBLE);
      companyNameEnView.setText(companyEn);
    }

    TextView importView = (TextView) findViewById(R.id.import_goods);
    importView.setText(getString(R.string.import_goods_count, data.getImportCount()));

    TextView exportView = (TextView) findViewById(R.id.export_goods);
    exportView.setText(getString(R.string.export_goods_count, data.getExportCount()));

    TextView importCountryView = (TextView) findViewById(R.id.import_country);
    importCountryView.setText(getString(R.string.country_count, data.getImportCountryCount()));
    TextView exportCountryView = (TextView) findViewById(R.id.export_country);
    exportCountryView.setText(getString(R.string.country_count, data.getExportCountryCount()));

    followCount = data.getFollowCount();
    TextView followUserView = (TextView) findViewById(R.id.follow_user);
    followUserView.setText(getString(R.string.follow_count, data.getFollowCount()));

    // The whole follow area is hidden when the server says following is not offered.
    findViewById(R.id.follow_layout).setVisibility(data.isShowfollow() ? View.VISIBLE : View.GONE);

    followButton.setSelected(data.isFollowed());
  }

  @Override
  public void onBackPressed() {
    // When this is the only activity in the stack, going back would leave the app, so the main
    // screen is started first.
    if (ActivityStack.instance.activities.size() == 1) {
      startActivity(new Intent(this, MainActivity.class));
    }
    super.onBackPressed();
  }
}
