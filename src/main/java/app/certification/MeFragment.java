/*
 * Builds the account screen. For a logged-in account it inflates the full profile layout, gives
 * each entry its own listener class and registers on EventBus; otherwise it inflates a login
 * prompt. While logged in, onResume and onHiddenChanged reload the profile and follow counts
 * through enqueueCall, and the profile response fills the avatar, name, job, company and at most
 * one certification-state layout. The view fields are assigned only in the logged-in branch, and
 * later updates read them. EventBus events refresh the followed-country count and, after a share,
 * request fund info and possibly a share credit.
 */
package app.certification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fennovia.android.R;
import com.fennovia.android.bean.GoldHoldInfo;
import com.fennovia.android.bean.UserData;
import com.fennovia.android.bean.UserDataBean;
import com.fennovia.android.bean.UserDataPage;
import com.facebook.drawee.view.SimpleDraweeView;

import dream.base.ui.DreamApp;

import app.api.ApiConfig;
import app.api.callback.ResultCallback;
import app.base.BaseFragment;
import app.chat.text.CommonUtils;
import app.common.model.CountryRequest;
import app.common.model.TextHolder;
import app.industry.select.AppUtils;
import app.session.AccountManager;
import app.session.CountryCache;
import app.share.ShareDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

public class MeFragment extends BaseFragment {
    public static final int ZERO = 0;

    public SwipeRefreshLayout refreshLayout;
    public View rootView;

    /**
     * ShareAppClickListener copies ShareDialog.lastShowTime here when it opens the dialog.
     * onShareWeChat compares the two values to decide whether to toast and request fund info.
     */
    public long shareState;

    public SimpleDraweeView avatarView;
    public ImageView certificationIcon;
    public TextView nameView;

    /**
     * These are the four certification-state layouts; loadUserData hides all of them, then shows
     * at most one.
     */
    public View doCertificationLayout;
    public View waitCertificationLayout;
    public View certificationFailLayout;
    public View alreadyCertificationLayout;

    public TextView jobView;
    public TextView companyNameView;

    public TextView followCountryCountView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The login state at creation picks the layout, and the view fields below are left null in
        // the logged-out branch.
        if (AccountManager.instance.isLoggedIn()) {
            rootView = inflater.inflate(R.layout.fragment_me, container, false);
            refreshLayout = rootView.findViewById(R.id.refresh_layout);
            setRefreshOffset(refreshLayout);

            // Pads the top bar by the status bar height so its content starts below the status
            // bar.
            rootView.findViewById(io.rong.imkit.R.id.top)
                    .setPadding(0, DreamApp.getStatusBarHeight(), 0, 0);

            avatarView = rootView.findViewById(R.id.avatar);
            certificationIcon = rootView.findViewById(R.id.certification);
            nameView = rootView.findViewById(R.id.name);

            doCertificationLayout = rootView.findViewById(R.id.do_certification_layout);
            waitCertificationLayout = rootView.findViewById(R.id.wait_certification_layout);
            certificationFailLayout = rootView.findViewById(R.id.certification_fail_layout);
            alreadyCertificationLayout = rootView.findViewById(R.id.already_certification);
            jobView = rootView.findViewById(R.id.job);
            companyNameView = rootView.findViewById(R.id.company_name);
            followCountryCountView = rootView.findViewById(R.id.follow_country_count);

            // Only loadUserData's onFinish stops the pull-to-refresh spinner.
            refreshLayout.setOnRefreshListener(new MyInfoRefreshListener(this));
            avatarView.setOnClickListener(new AvatarClickListener(this));
            rootView.findViewById(R.id.do_certification).setOnClickListener(new CertificationDescClickListener(this));
            waitCertificationLayout.setOnClickListener(new UserCertificationClickListener2(this));
            rootView.findViewById(R.id.redo_certification).setOnClickListener(new RedoCertificationClickListener(this));
            alreadyCertificationLayout.setOnClickListener(new UserCertificationClickListener(this));

            rootView.findViewById(R.id.follow_goods).setOnClickListener(new FollowedGoodsClickListener(this));
            rootView.findViewById(R.id.follow_company).setOnClickListener(new FollowedCompanyClickListener(this));
            rootView.findViewById(R.id.follow_country).setOnClickListener(new CollectionClickListener(this));
            // Concatenating builds a String, so the CharSequence overload of setText is used
            // instead of the int resource-id one.
            followCountryCountView.setText("" + CountryCache.getCount());
            rootView.findViewById(R.id.publish_demand).setOnClickListener(new MyDemandClickListener(this));

            rootView.findViewById(R.id.user_home).setOnClickListener(new UserHomeClickListener(this));
            rootView.findViewById(R.id.company_home).setOnClickListener(new CompanyHomeClickListener(this));
            rootView.findViewById(R.id.my_wallet).setOnClickListener(new GoldHallClickListener(this));
            rootView.findViewById(R.id.already_buy_data_source).setOnClickListener(new BuyDataServiceClickListener(this));
            rootView.findViewById(R.id.my_order).setOnClickListener(new OrderListClickListener(this));
            rootView.findViewById(R.id.business_account).setOnClickListener(new CompanyCertifyClickListener(this));
            rootView.findViewById(R.id.join_salesman).setOnClickListener(new SalesApplyClickListener(this));
            rootView.findViewById(R.id.contact_customer).setOnClickListener(new OnlineCustomerClickListener(this));
            rootView.findViewById(R.id.share_app).setOnClickListener(new ShareAppClickListener(this));
            rootView.findViewById(R.id.setting).setOnClickListener(new SettingClickListener(this));

            // Registration lets onCollectionCountry and onShareWeChat receive CountryRequest and
            // TextHolder events posted on the default bus.
            EventBus.getDefault().register(this);
        } else {
            rootView = inflater.inflate(R.layout.fragment_me_login, container, false);
            rootView.findViewById(R.id.btn_login).setOnClickListener(new LoginClickListener(this));
            rootView.findViewById(R.id.hide_func).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.hide_func).setOnClickListener(new HideFunctionClickListener(this));
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus eventBus = EventBus.getDefault();
        boolean registered;
        // look up the subscriber under the bus lock before unregistering
        synchronized (eventBus) {
            registered = eventBus.isRegistered(this);
        }
        // The logged-out branch of onCreateView never registers, so this check decides whether
        // unregister runs.
        if (registered) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show and hide transactions do not call onResume, so becoming visible again reloads the
        // data here. Hiding does nothing.
        if (AccountManager.instance.isLoggedIn() && !hidden) {
            loadUserData();
            loadFollowCounts();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (AccountManager.instance.isLoggedIn()) {
            loadUserData();
            loadFollowCounts();
        }
    }

    public final void loadUserData() {
        // The user id comes from AccountManager's cached userData, so a logged-out call stops
        // before reading it.
        if (!AccountManager.instance.isLoggedIn()) {
            return;
        }
        String userId = AccountManager.instance.userData.getUserId();
        enqueueCall(ApiConfig.userApi2.getUserData(userId), new ResultCallback<UserDataBean>() {
            @Override
            public void onFinish(boolean success, Throwable error, boolean networkIssue) {
                // Gets success, error and networkIssue flags but stops the pull-to-refresh spinner
                // whatever they are.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(Call<UserDataBean> call, Response<UserDataBean> response, UserDataBean bean) {
                // The response is stored in AccountManager first, and the screen is drawn from
                // AccountManager's copy rather than from the bean directly.
                AccountManager.instance.updateUser(bean.getUserData());
                UserData userData = AccountManager.instance.userData;
                if (userData != null) {
                    CommonUtils.setImageOrResource(avatarView, userData.getPic(), R.drawable.icon_avatar_def_110);
                    // INVISIBLE rather than GONE keeps the badge's space when it is hidden.
                    certificationIcon.setVisibility(userData.isRealEmployee() ? View.VISIBLE : View.INVISIBLE);
                    nameView.setText(userData.getName());
                    // All four layouts are hidden first, so after a state change between loads
                    // only the new one stays visible.
                    doCertificationLayout.setVisibility(View.GONE);
                    waitCertificationLayout.setVisibility(View.GONE);
                    certificationFailLayout.setVisibility(View.GONE);
                    alreadyCertificationLayout.setVisibility(View.GONE);
                    // isRealEmployee takes precedence over the auth status. For example, a
                    // non-employee with status "0" gets only waitCertificationLayout, and a status
                    // other than "-1", "0" or "2" leaves all four hidden.
                    if (userData.isRealEmployee()) {
                        alreadyCertificationLayout.setVisibility(View.VISIBLE);
                    } else if ("-1".equals(userData.getAuthstatus().getStatus())) {
                        doCertificationLayout.setVisibility(View.VISIBLE);
                    } else if ("0".equals(userData.getAuthstatus().getStatus())) {
                        waitCertificationLayout.setVisibility(View.VISIBLE);
                    } else if ("2".equals(userData.getAuthstatus().getStatus())) {
                        certificationFailLayout.setVisibility(View.VISIBLE);
                    }
                    String job = userData.getJob();
                    // A blank job hides the view with GONE so it takes no space.
                    if (CommonUtils.isBlank(job)) {
                        jobView.setVisibility(View.GONE);
                    } else {
                        jobView.setVisibility(View.VISIBLE);
                        jobView.setText(job);
                    }
                    UserData.CompanyInfo companyInfo = userData.getCompanyinfo();
                    // Without company info the name line is hidden. Otherwise AppUtils.selectName
                    // chooses between getCompany_name_gov and getCompany_name_en.
                    if (companyInfo == null) {
                        companyNameView.setVisibility(View.GONE);
                    } else {
                        companyNameView.setVisibility(View.VISIBLE);
                        companyNameView.setText(AppUtils.selectName(companyInfo.getCompany_name_gov(), companyInfo.getCompany_name_en()));
                    }
                }
            }
        });
    }

    public final void loadFollowCounts() {
        // This request runs on its own beside loadUserData and never touches the refresh spinner,
        // so counts and profile may arrive in either order.
        enqueueCall(ApiConfig.userApi2.getUserPage(), new ResultCallback<UserDataPage>() {
            @Override
            public void onSuccess(Call<UserDataPage> call, Response<UserDataPage> response, UserDataPage page) {
                UserDataPage.Data datas = page.getDatas();
                // A response without datas leaves the previous counts on screen.
                if (datas != null) {
                    ((TextView) rootView.findViewById(R.id.follow_goods_count)).setText(datas.getQuotecnt());
                    ((TextView) rootView.findViewById(R.id.follow_company_count)).setText(datas.getCompanycnt());
                    ((TextView) rootView.findViewById(R.id.publish_demand_count)).setText(datas.getDemandcnt());
                }
            }
        });
    }

    @Subscribe
    public void onCollectionCountry(CountryRequest req) {
        // The event's contents are not read; the count is taken again from CountryCache.
        followCountryCountView.setText("" + CountryCache.getCount());
    }

    @Subscribe
    public void onShareWeChat(TextHolder holder) {
        // Only a TextHolder with blank text goes on; any non-blank text ends the handler here.
        if (!CommonUtils.isBlank(holder.text)) {
            return;
        }

        // The values match only while ShareDialog.lastShowTime still holds what
        // ShareAppClickListener copied. For example, a fragment that never opened the dialog keeps
        // shareState 0 and matches only while lastShowTime is also 0.
        boolean shouldShowBubble = shareState == ShareDialog.lastShowTime;
        if (shouldShowBubble) {
            // The toast comes before the fund-info request, so it shows even if that request
            // fails.
            CommonUtils.showToast(R.string.share_success);
            enqueueCall(ApiConfig.companyApi.getFundInfo(), new ResultCallback<GoldHoldInfo>() {
                @Override
                public void onSuccess(Call<GoldHoldInfo> call, Response<GoldHoldInfo> response, GoldHoldInfo info) {
                    GoldHoldInfo.Data datas = info.getDatas();
                    // addCredit("1") is sent only while the server reports shareapp as "0";
                    // once it reports another value, no further request is made.
                    if (datas != null && "0".equals(datas.getShareapp())) {
                        // Qualified with MeFragment.this to reach the fragment's enqueueCall. The
                        // bare this handed to GoldShareCallback is the anonymous fund-info
                        // callback.
                        MeFragment.this.enqueueCall(ApiConfig.companyApi.addCredit("1"), new GoldShareCallback(this));
                    }
                }
            });
        }
    }
}
