/*
 * The country detail screen. It gets the country name and code from intent extras, or from a deep
 * link URI, and shows a header with a collection toggle and three tab fragments in a pager. It
 * loads the detail from the trade API and hands the result to each fragment. Pull-to-refresh
 * reruns the same request, and the spinner is cleared when the call finishes. Going back from the
 * only open activity first opens the main screen.
 */
package com.fennovia.android.ui.query_circle.country_detail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovia.android.R;
import com.fennovia.android.bean.CountryDetailBean;
import app.common.model.CollectionChangedEvent;
import com.fennovia.android.ui.login.LoginActivity;
import com.fennovia.android.ui.main.MainActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import dream.base.manager.AnalyticsManager;
import dream.base.manager.CollectionManager;
import app.session.AccountManager;
import app.chat.text.ActivityStack;
import app.chat.text.CommonUtils;
import dream.base.util.StringUtils;
import app.api.ApiConfig;
import app.api.callback.ResultCallback;
import app.base.BaseActivity;
import dream.base.widget.view_pager.CoordinatorView;
import dream.base.widget.adapter.FragmentTabAdapter;
import dream.base.widget.view_pager.HorizontalCheckViewPager2;
import app.ui.pager.AppBarRefreshBinder;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class CountryDetailActivity extends BaseActivity {

    private String country;
    private String countryHn;
    private CountryInfoFragment infoFragment;
    private CountryTradeFragment tradeFragment;
    private CountryIndustryFragment industryFragment;

    private SwipeRefreshLayout refreshLayout;
    private TextView countryNameEn;

    /**
     * These extras are read back in onCreate. The code value is the key used for both the API
     * request and the collection state.
     */
    public static void start(Context context, String countryName, String code) {
        Intent intent = new Intent(context, CountryDetailActivity.class);
        intent.putExtra("country", countryName);
        intent.putExtra("country_hn", code);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_detail);

        country = getIntent().getStringExtra("country");
        countryHn = getIntent().getStringExtra("country_hn");
        // The URI fallback is used only when both extras are empty. It applies only if the URI
        // carries both name and code query parameters; otherwise the fields keep the empty extra
        // values.
        if (StringUtils.isEmpty(country) && StringUtils.isEmpty(countryHn)) {
            Uri contentUri = getIntent().getData();
            if (contentUri != null) {
                // This local variable hides the field, which is why the assignment below uses
                // this.country.
                String country = contentUri.getQueryParameter("name");
                String code = contentUri.getQueryParameter("code");
                if (!StringUtils.isEmpty(country) && !StringUtils.isEmpty(code)) {
                    this.country = country;
                    this.countryHn = code;
                }
            }
        }

        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.top_title)).setText(country);
        ((TextView) findViewById(R.id.country_name)).setText(country);
        countryNameEn = (TextView) findViewById(R.id.country_name_en);

        ImageView collectionIcon = (ImageView) findViewById(R.id.icon_collection);
        // The initial icon reflects whether the country code is already collected.
        collectionIcon.setImageResource(CollectionManager.getInstance().isCollected(countryHn) ? R.drawable.icon_collection : R.drawable.icon_collection_not);
        collectionIcon.setOnClickListener(view -> {
            // A logged-out user is sent to login and the collection is left unchanged.
            if (AccountManager.instance.isLoggedIn()) {
                if (CollectionManager.getInstance().isCollected(countryHn)) {
                    CollectionManager.getInstance().remove(countryHn);
                    collectionIcon.setImageResource(R.drawable.icon_collection_not);
                    AnalyticsManager.getInstance().onEvent("cancel_collection_country");
                } else {
                    // Adding stores both the name and the code, while removal uses only the code.
                    CollectionManager.getInstance().add(country, countryHn);
                    collectionIcon.setImageResource(R.drawable.icon_collection);
                    AnalyticsManager.getInstance().onEvent("collection_country");
                }
                // A CollectionChangedEvent is posted on the default EventBus after every add or
                // remove, but not when login is required.
                EventBus.getDefault().post(new CollectionChangedEvent());
            } else {
                LoginActivity.start(CountryDetailActivity.this);
            }
        });

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(() -> loadData());

        // The fragments are created before loadData runs, so the success callback always has
        // targets for setData.
        infoFragment = new CountryInfoFragment();
        tradeFragment = new CountryTradeFragment();
        industryFragment = new CountryIndustryFragment();

        HorizontalCheckViewPager2 viewPager2 = (HorizontalCheckViewPager2) findViewById(R.id.view_pager);
        CoordinatorView coordinatorView = (CoordinatorView) findViewById(R.id.coordinator_view);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
        viewPager2.touchTracker = new AppBarRefreshBinder(refreshLayout, coordinatorView, appBarLayout); viewPager2.refreshLayout = refreshLayout;

        FragmentTabAdapter adapter = new FragmentTabAdapter<>(getSupportFragmentManager(),
                new Fragment[]{infoFragment, tradeFragment, industryFragment});
        // The title order must match the fragment order: info, trade, industry.
        adapter.setTitles(getResources().getStringArray(R.array.country_detail_sub_title));
        viewPager2.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager2);

        // The spinner is turned on by hand because setRefreshing does not fire the refresh
        // listener, so the first load is started directly below.
        refreshLayout.setRefreshing(true);
        loadData();
    }

    private void loadData() {
        enqueueCall(ApiConfig.tradeApi.getCountryDetail(countryHn), new ResultCallback<CountryDetailBean>() {
            @Override
            public void onSuccess(Call<CountryDetailBean> call, Response<CountryDetailBean> response,
                                     CountryDetailBean result) {
                // A missing data object leaves the header and fragments as they were. An empty
                // English name hides that line instead of showing blank text.
                CountryDetailBean.Data data = result.getDatas();
                if (data != null) {
                    String nameEn = data.getCountryEn();
                    if (StringUtils.isEmpty(nameEn)) {
                        countryNameEn.setVisibility(View.GONE);
                    } else {
                        countryNameEn.setVisibility(View.VISIBLE);
                        countryNameEn.setText(nameEn);
                    }
                    CommonUtils.setImage(data.getBackPhoto(), (SimpleDraweeView) findViewById(R.id.img_country));
                    // All three fragments receive the same data object and country code.
                    infoFragment.setData(data, countryHn);
                    tradeFragment.setData(data, countryHn);
                    industryFragment.setData(data, countryHn);
                }
            }

            @Override
            public void onFinish(boolean isSuccess, Throwable error, boolean networkIssue) {
                super.onFinish(isSuccess, error, networkIssue);
                // The spinner is stopped in onFinish rather than onSuccess, so it also stops when
                // the call is reported as failed.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When this screen is the only tracked activity, for example after opening a deep link,
        // MainActivity is started before finishing. That way, going back lands on the main screen.
        if (ActivityStack.instance.activities.size() == 1) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.onBackPressed();
    }
}
