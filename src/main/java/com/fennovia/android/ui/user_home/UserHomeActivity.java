/*
 * Shows a user's profile. The user id comes from the "user_id" extra, or else from the path of the
 * launching URI. The user's data is loaded from userApi2 into the header views and into
 * UserInfoFragment; a second tab shows a DemandUserFragment searched by that id. If the loaded
 * account state is "0" the normal profile is shown; any other state shows a stopped-account panel
 * with a reason. Between onCreate and onDestroy the activity listens on EventBus: a Placeholder
 * event rebinds your own profile, and a LabelHolder naming this user reloads the page or closes
 * it.
 */
package com.fennovia.android.ui.user_home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.session.AccountManager;
import app.base.BaseActivity;
import app.api.ApiConfig;
import app.api.callback.ResultCallback;
import app.chat.text.ActivityStack;
import app.chat.text.CommonUtils;
import app.chat.text.DimenUtils;
import dream.base.widget.adapter.FragmentTabAdapter;
import app.ui.pager.AppBarRefreshBinder;

import app.common.model.LabelHolder;
import app.common.model.Placeholder;
import app.demand.list.DemandUserFragment;
import app.ui.listener.AvatarClickListener;
import app.ui.listener.BackClickListener;
import app.ui.listener.CertificationCheckClickListener;
import app.ui.listener.OpenOperationClickListener;
import app.ui.listener.OpenUserOperationClickListener;
import app.ui.listener.UserHomeBackClickListener;
import app.ui.listener.UserHomeChatClickListener;
import app.ui.listener.UserHomeRefreshListener;
import app.ui.listener.UserInfoFragment;

import c.m.d.y7.PushHelper;

import com.fennovia.android.R;
import com.fennovia.android.bean.UserData;
import com.fennovia.android.bean.UserDataBean;
import com.fennovia.android.ui.main.MainActivity;
import com.fennovia.android.ui.widget.AvatarLayout;
import com.fennovia.android.ui.widget.top_area.TopGradientAreaLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import dream.base.http.base2.HttpResult;
import dream.base.ui.DreamApp;
import dream.base.utils.RongCloudUtils;
import dream.base.widget.MoreTextView;
import dream.base.widget.view_pager.CoordinatorView;
import dream.base.widget.view_pager.HorizontalCheckViewPager2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Response;

public class UserHomeActivity extends BaseActivity {

    /**
     * "index" picks the starting tab by its position in the fragment array built in onCreate: 0 is
     * basic info and 1 is the demand list.
     */
    public static void start(Context context, String userId, int index) {
        Intent intent = new Intent(context, UserHomeActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    public String userId;
    public SwipeRefreshLayout refreshLayout;
    public AvatarLayout avatarLayout;
    public TextView titleView;
    public TextView nameView;
    public TextView jobView;
    public TextView companyView;
    public MoreTextView userDescView;
    public View addFriendButton;
    public View sendMsgButton;
    public UserInfoFragment basicInfoFragment;
    public DemandUserFragment detailFragment;

    /**
     * Set only inside the logged-in check in onCreate, because of short-circuit evaluation, so it
     * stays false when nobody is logged in.
     */
    public boolean isSelfProfile;

    /**
     * Stays null until the first successful load, so onDelFriendEvent ignores events that arrive
     * before then.
     */
    public UserData userData;

    @Override
    public void onBackPressed() {
        // When this is the only activity on the stack, for example when it was opened from a link,
        // MainActivity is started first so going back does not leave the app.
        if (ActivityStack.instance.activities.size() == 1) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.onBackPressed();
    }

    @Override
    public boolean needsLogin() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before the blank-id check below finishes the activity, but
        // onDestroy still unregisters, so the early exit leaves no subscriber behind.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_user_home);

        userId = getIntent().getStringExtra("user_id");
        if (CommonUtils.isBlank(userId)) {
            Uri data = getIntent().getData();
            if (data != null) {
                String path = data.getPath();
                // A URI path of "/12345" gives the id "12345". A path of just "/" is too short,
                // and a path without a leading slash is ignored, so in both cases the id stays
                // blank.
                if (path != null && path.length() > 1 && path.startsWith("/")) {
                    userId = path.substring(1);
                }
            }
        }

        if (CommonUtils.isBlank(userId)) {
            CommonUtils.showToastText("用户Id不能为空!");
            finish();
            return;
        }

        // The assignment inside the condition runs only for a logged-in user and records whether
        // the shown id equals the account's own id.
        if (AccountManager.instance.isLoggedIn() && (isSelfProfile = TextUtils.equals(AccountManager.instance.userData.getUserId(), userId))) { //如果是查看自己的信息
            findViewById(R.id.edit_info_layout).setVisibility(View.VISIBLE);
        }
        basicInfoFragment = new UserInfoFragment();
        basicInfoFragment.isSelf = isSelfProfile;
        basicInfoFragment.editInfoText = (TextView) findViewById(R.id.edit_info);
        detailFragment = new DemandUserFragment();
        // The demand tab uses the profile's user id as its search keyword.
        detailFragment.setKeyword(userId);

        refreshLayout = findViewById(R.id.refresh_layout);
        avatarLayout = findViewById(R.id.avatar_layout);
        nameView = findViewById(R.id.name);
        companyView = findViewById(R.id.company);
        jobView = findViewById(R.id.job);
        addFriendButton = findViewById(R.id.add_friend);
        sendMsgButton = findViewById(R.id.send_msg);
        userDescView = findViewById(R.id.user_desc);
        userDescView.setMaxLine(3);

        HorizontalCheckViewPager2 viewPager = findViewById(R.id.view_pager);
        CoordinatorView coordinatorView = findViewById(R.id.coordinator_view);
        AppBarLayout appBarLayout = findViewById(R.id.appbar_layout);
        // The binder and the pager share the refresh layout, the coordinator view and the app bar,
        // so that pager swipes and pull-to-refresh work together.
        viewPager.touchTracker = new AppBarRefreshBinder(refreshLayout, coordinatorView, appBarLayout);
        viewPager.refreshLayout = refreshLayout;

        FragmentTabAdapter adapter = new FragmentTabAdapter<>(getSupportFragmentManager(), new Fragment[]{basicInfoFragment, detailFragment});
        // The titles are taken in order from a string array, so their order must match the order
        // of the fragment array above.
        adapter.titles = Arrays.asList(getResources().getStringArray(R.array.employee_detail_sub_title));
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(getIntent().getIntExtra("index", 0));

        refreshLayout.setOnRefreshListener(new UserHomeRefreshListener(this));
        avatarLayout.setOnClickListener(new AvatarClickListener(this));
        addFriendButton.setOnClickListener(new CertificationCheckClickListener(this));
        sendMsgButton.setOnClickListener(new UserHomeChatClickListener(this));
        PushHelper.setTextLongClickCopy(
                (TextView) findViewById(R.id.name),
                DreamApp.getLocalizedString(R.string.copy),
                DreamApp.getLocalizedString(R.string.copy_complete),
                true
        );

        TopGradientAreaLayout topArea = findViewById(R.id.top_area);
        topArea.getBackView().setOnClickListener(new UserHomeBackClickListener(this));
        titleView = topArea.getTitleView();

        // This repeats the self-profile test. Your own profile hides both right-hand buttons; for
        // anyone else only the second button stays, shown as a "more" icon that opens the
        // operations screen.
        if (AccountManager.instance.isLoggedIn() && userId.equals(AccountManager.instance.userData.getUserId())) {
            topArea.getRightImageLayout().setVisibility(View.GONE);
            topArea.getRightImage2Layout().setVisibility(View.GONE);
        } else {
            topArea.getRightImageLayout().setVisibility(View.GONE);
            topArea.getRightImage2WhiteView().setImageResource(R.drawable.icon_more_white);
            topArea.getRightImage2BlackView().setImageResource(R.drawable.icon_more_black);
            topArea.getRightImage2Layout().setOnClickListener(new OpenOperationClickListener(this));
        }

        int statusBarHeight = DreamApp.getStatusBarHeight();
        // Header height is the status bar height plus 48 dp converted to pixels; the card's top
        // padding uses the same sum so it starts below the top bar.
        findViewById(R.id.user_info).setMinimumHeight(statusBarHeight + DimenUtils.dpToPx(48.0F));
        findViewById(R.id.user_info_card).setPadding(0, statusBarHeight + DimenUtils.dpToPx(48.0F), 0, 0);

        applyTopPadding(refreshLayout, topArea, topArea.getSetPaddingTopView());

        // The request is started before the spinner is turned on, and onFinish turns the spinner
        // off whether the request succeeds or fails.
        loadUserData();
        refreshLayout.setRefreshing(true);
    }

    @Subscribe
    public void onUserDataChanged(Placeholder holder) {
        // Only your own profile reacts to this event, and it rebinds from AccountManager's current
        // data rather than reloading from the server.
        if (isSelfProfile) {
            UserData changedUserData = AccountManager.instance.userData;
            if (changedUserData != null) {
                bindUserData(changedUserData);
                basicInfoFragment.bindUserData(changedUserData);
            }
        }
    }

    @Subscribe
    public void onDelFriendEvent(LabelHolder holder) {
        // The event's label is compared with the loaded user's id. For an active account (state
        // "0") the page reloads so the friend buttons update; for any other state it closes.
        if (userData != null && TextUtils.equals(userData.getUserId(), holder.label)) {
            if ("0".equals(userData.getAccountState())) {
                loadUserData();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The result is cast to UserDataBean. If the response holds no user data the screen is left as
     * it was, and the spinner is stopped either way.
     */
    public final void loadUserData() {
        enqueueCall(ApiConfig.userApi2.getUserData(userId), new ResultCallback() {

            @Override
            public void onSuccess(Call call, Response response, HttpResult result) {
                UserData userData = ((UserDataBean) result).getUserData();
                if (userData != null) {
                    UserHomeActivity.this.userData = userData;
                    String accountState = userData.getAccountState();
                    if ("0".equals(accountState)) { //用户正常
                        findViewById(R.id.account_stop).setVisibility(View.GONE);
                        findViewById(R.id.coordinator_view).setVisibility(View.VISIBLE);
                        if (isSelfProfile) {
                            findViewById(R.id.edit_info_layout).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.edit_info_layout).setVisibility(View.GONE);
                        }
                        bindUserData(userData);
                        basicInfoFragment.bindUserData(userData);
                    } else { //用户被停用，或者被删除
                        findViewById(R.id.account_stop).setVisibility(View.VISIBLE);
                        findViewById(R.id.coordinator_view).setVisibility(View.GONE);
                        findViewById(R.id.edit_info_layout).setVisibility(View.GONE);
                        final UserHomeActivity activity = UserHomeActivity.this;
                        int statusBarHeight = DreamApp.getStatusBarHeight();

                        // The back button, the more button and the user info on the
                        // stopped-account panel are moved down by the status bar height so they
                        // sit below it; the user info also gets an extra 48 dp.
                        View backView = activity.findViewById(R.id.account_stop_back);
                        backView.setOnClickListener(new BackClickListener(activity));
                        ViewGroup.LayoutParams layoutParams = backView.getLayoutParams();
                        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = statusBarHeight;
                        }

                        View accountStopMoreView = activity.findViewById(R.id.account_stop_more);
                        // The more button here gets the loaded user data directly, not this
                        // activity.
                        accountStopMoreView.setOnClickListener(new OpenUserOperationClickListener(activity, userData));
                        ViewGroup.LayoutParams moreViewLayoutParams = accountStopMoreView.getLayoutParams();
                        if (moreViewLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                            ((ViewGroup.MarginLayoutParams) moreViewLayoutParams).topMargin = statusBarHeight;
                        }

                        ViewGroup.LayoutParams userInfoLayoutParams = activity.findViewById(R.id.account_stop_user_info).getLayoutParams();
                        if (userInfoLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                            ((ViewGroup.MarginLayoutParams) userInfoLayoutParams).topMargin = DimenUtils.dpToPx(48.0F) + statusBarHeight;
                        }

                        ((AvatarLayout) activity.findViewById(R.id.account_stop_avatar)).setAvatar(userData.getPic(), userData.isRealEmployee());
                        String name = userData.getName();
                        ((TextView) activity.findViewById(R.id.account_stop_name)).setText(name);

                        String job = userData.getJob();
                        TextView jobView = activity.findViewById(R.id.account_stop_job);
                        if (CommonUtils.isBlank(job)) {
                            jobView.setVisibility(View.GONE);
                        } else {
                            jobView.setVisibility(View.VISIBLE);
                            jobView.setText(job);
                        }

                        TextView reasonView = UserHomeActivity.this.findViewById(R.id.reason);
                        // State "1" and state "2" each have their own message; any other state
                        // other than "0" shows the general "account does not exist" text.
                        if ("1".equals(accountState)) {
                            reasonView.setText(R.string.account_not_exist1);
                        } else if ("2".equals(accountState)) {
                            reasonView.setText(R.string.account_not_exist2);
                        } else {
                            reasonView.setText(R.string.account_not_exist);
                        }
                    }
                }
            }

            @Override
            public void onFinish(boolean success, Throwable throwable, boolean networkIssue) {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Along with the header views, the name and avatar are passed to
     * RongCloudUtils.refreshUserInfo, so chat screens show the same details.
     */
    public final void bindUserData(UserData userData) {
        avatarLayout.setAvatar(userData.getPic(), userData.isRealEmployee());
        String userName = userData.getName();
        titleView.setText(userName);
        nameView.setText(userName);
        RongCloudUtils.refreshUserInfo(userData.getUserId(), userName, userData.getPic());

        String job = userData.getJob();
        if (CommonUtils.isBlank(job)) {
            jobView.setVisibility(View.GONE);
        } else {
            jobView.setVisibility(View.VISIBLE);
            jobView.setText(job);
        }

        // Trimmed before the blank check, so a company made only of spaces hides the company line.
        String company = userData.getCompany().trim();
        if (CommonUtils.isBlank(company)) {
            companyView.setVisibility(View.GONE);
        } else {
            companyView.setVisibility(View.VISIBLE);
            companyView.setText(company);
        }

        View view = findViewById(R.id.user_info_card_top);
        String signature = userData.getSignature();
        // Whether there is a signature changes only the card background; both branches use the
        // same padding.
        if (CommonUtils.isBlank(signature)) {
            userDescView.setVisibility(View.GONE);
            view.setBackgroundResource(R.drawable.bg_frame_shadow_72);
            view.setPadding(DimenUtils.size20Dp, DimenUtils.size22Dp, DimenUtils.size20Dp, DimenUtils.size20Dp);
        } else {
            userDescView.setVisibility(View.VISIBLE);
            userDescView.setText(signature);
            view.setBackgroundResource(R.drawable.bg_user_top);
            view.setPadding(DimenUtils.size20Dp, DimenUtils.size22Dp, DimenUtils.size20Dp, DimenUtils.size20Dp);
        }

        // Your own profile hides both buttons. For other users, a friend sees only the message
        // button and a non-friend sees only the add-friend button.
        if (isSelfProfile) {
            addFriendButton.setVisibility(View.GONE);
            sendMsgButton.setVisibility(View.GONE);
        } else {
            if (userData.isFriend()) {
                addFriendButton.setVisibility(View.GONE);
                sendMsgButton.setVisibility(View.VISIBLE);
            } else {
                addFriendButton.setVisibility(View.VISIBLE);
                sendMsgButton.setVisibility(View.GONE);
            }
        }
    }
}
