/*
 * Profile page for one user, with a header showing background, avatar, certification state, name,
 * job, company and bio, and two tabs for basic info and followed businesses. onCreate resolves the
 * user id, decides whether the page belongs to the logged-in user, builds the tabs and starts two
 * independent requests. loadUserInfo fills the header and the basic-info tab, and loadBusinessList
 * fills the business tab. Pull-to-refresh repeats both requests. The button handlers read the
 * userData field, which stays null until the first profile load succeeds, so they do nothing
 * before then; an EventBus event saying this user was removed as a friend makes the page reload.
 */
package com.fennovia.android.ui.query_circle.employee_detail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovia.android.R;
import com.fennovia.android.bean.FollowBusinessBean;
import com.fennovia.android.bean.UserData;
import com.fennovia.android.bean.UserDataBean;
import app.common.model.LabelHolder;
import com.fennovia.android.ui.main.MainActivity;
import com.fennovia.android.ui.common.ImageActivity;
import com.fennovia.android.ui.query_circle.DescriptionActivity;
import com.fennovia.android.ui.query_circle.company_detail.CompanyDetailActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import app.session.AccountManager;
import app.chat.text.ActivityStack;
import dream.base.util.IMHelper;
import app.chat.text.CommonUtils;
import dream.base.util.StringUtils;
import app.api.ApiConfig;
import dream.base.http.ApiClient;
import app.api.callback.ResultCallback;
import app.base.BaseActivity;
import dream.base.widget.view_pager.CoordinatorView;
import dream.base.widget.adapter.FragmentTabAdapter;
import dream.base.widget.view_pager.HorizontalCheckViewPager2;
import app.ui.pager.AppBarRefreshBinder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

public class EmployeeDetailActivity extends BaseActivity {

    /**
     * Id of the profile shown; it is used for the profile request, the business request and the
     * add-friend screen.
     */
    private String employeeId;
    private SwipeRefreshLayout refreshLayout;
    private SimpleDraweeView backgroundImage, avatarView;
    private ImageView certificationIcon;
    private TextView certificationText, nameText, jobText, companyNameText, descriptionText;
    private View nameLine, companyLayout, friendLayout, addFriendButton, sendMsgButton;
    private ImageView countryIcon;

    private UserData userData;
    private boolean isSelf = false; // 当前主页是否为本人

    private BasicInfoFragment basicInfoFragment;
    private BusinessFragment businessFragment;

    public static void launch(Context context, String employeeId, int showPageIndex) {
        Intent intent = new Intent(context, EmployeeDetailActivity.class);
        intent.putExtra("employee_id", employeeId);
        intent.putExtra("index", showPageIndex);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_detail);
        employeeId = getIntent().getStringExtra("employee_id");
        // With no extra, the id is taken from the launching URI's path minus its leading slash, so
        // a path of "/123" yields "123". A path of just "/" fails the length check, and the id
        // stays empty.
        if (StringUtils.isEmpty(employeeId)) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                String path = uri.getPath();
                if (path != null && path.length() > 1 && path.startsWith("/"))
                    employeeId = path.substring(1);
            }
        }
        // Signed-out viewers are never treated as the owner. This must run before initViews, which
        // picks the tab titles from it.
        if (AccountManager.instance.isLoggedIn())
            isSelf = TextUtils.equals(AccountManager.instance.userData.getUserId(), employeeId);

        // The fragments exist before initViews so the tab adapter can hold them, and before the
        // loads so the callbacks can hand them data.
        basicInfoFragment = new BasicInfoFragment();
        businessFragment = new BusinessFragment();

        initViews();
        initListeners();

        loadUserInfo();
        loadBusinessList();
        // Only the profile request clears this spinner, in its onFinish, so the business request
        // may still be running when the spinner stops.
        refreshLayout.setRefreshing(true);

        EventBus.getDefault().register(this);
    }

    /**
     * Triggered by the LabelHolder posted from UserOperationActivity after a friend is deleted;
     * events for other users are ignored.
     */
    @Subscribe
    public void onDelFriendEvent(LabelHolder event) {
        if (userData != null && TextUtils.equals(userData.getUserId(), event.getUserId())) {
            // 本页面的好友被删除，刷新页面
            loadUserInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        refreshLayout = findViewById(R.id.refresh_layout);

        backgroundImage = findViewById(R.id.bg_personal);
        certificationIcon = findViewById(R.id.icon_certification);
        certificationText = findViewById(R.id.txt_certification);
        avatarView = findViewById(R.id.avatar);
        nameText = findViewById(R.id.name);
        nameLine = findViewById(R.id.name_line);
        jobText = findViewById(R.id.job);
        companyLayout = findViewById(R.id.company_name_layout);
        countryIcon = findViewById(R.id.country);
        companyNameText = findViewById(R.id.company_name);
        descriptionText = findViewById(R.id.employee_desc);

        friendLayout = findViewById(R.id.friend_layout);
        addFriendButton = findViewById(R.id.add_friend);
        sendMsgButton = findViewById(R.id.send_msg);

        HorizontalCheckViewPager2 viewPager = findViewById(R.id.view_pager);
        CoordinatorView coordinatorView = findViewById(R.id.coordinator_view);
        AppBarLayout appbarLayout = findViewById(R.id.appbar_layout);
        AppBarRefreshBinder sl = new AppBarRefreshBinder(refreshLayout, coordinatorView, appbarLayout);
        viewPager.touchTracker = sl; viewPager.refreshLayout = refreshLayout;

        FragmentTabAdapter adapter = new FragmentTabAdapter<>(getSupportFragmentManager(),
                new Fragment[] {basicInfoFragment, businessFragment});
        // Owners and visitors get different tab title arrays. The titles are set only here, so
        // isSelf must already be known.
        adapter.setTitles(getResources().getStringArray(
                isSelf ? R.array.employee_detail_sub_title_me : R.array.employee_detail_sub_title_ta));
        viewPager.setAdapter(adapter);

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        // Starts on the tab index passed to launch, or on the first tab by default.
        viewPager.setCurrentItem(getIntent().getIntExtra("index", 0));
    }

    private void initListeners() {
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        refreshLayout.setOnRefreshListener(() -> {
            loadUserInfo();
            loadBusinessList();
        });
        avatarView.setOnClickListener(v -> {
            if (userData != null) {
                String url = userData.getPic();
                if (!StringUtils.isEmpty(url))
                    ImageActivity.start(EmployeeDetailActivity.this, url);
            }
        });
        // Uses employeeId rather than userData, so this button works even before the profile has
        // loaded.
        addFriendButton.setOnClickListener(v -> AddFriendActivity.launch(this, employeeId));
        sendMsgButton.setOnClickListener(v -> {
            if (userData != null)
                IMHelper.startChat(this, userData.getUserId(), userData.getFirstName() + userData.getLastName());
        });
        findViewById(R.id.more).setOnClickListener(v -> {
            if (userData != null)
                UserOperationActivity.launch(this, userData);
        });
        companyLayout.setOnClickListener(v -> {
            if (userData != null) {
                String code = userData.getCompanyCode();
                if (!StringUtils.isEmpty(code))
                    CompanyDetailActivity.start(this, code);
            }
        });
        descriptionText.setOnClickListener(v -> {
            if (userData != null)
                DescriptionActivity.start(this, "个人简介", userData.getSignature());
        });
    }

    private void loadUserInfo() {
        enqueueCall(ApiConfig.userApi2.getUserData(employeeId), new ResultCallback<UserDataBean>() {
            @Override
            public void onSuccess(Call<UserDataBean> call, Response<UserDataBean> response, UserDataBean result) {
                // When the payload holds no user, nothing is shown and userData keeps its previous
                // value.
                UserData data = result.getUserData();
                if (data != null) {
                    showUserData(data);
                    basicInfoFragment.showUserData(data);
                }
            }

            @Override
            public void onFinish(boolean success, Throwable error, boolean networkIssue) {
                super.onFinish(success, error, networkIssue);
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private void loadBusinessList() {
        if (employeeId == null)
            return;
        // The business request takes the id without a leading "86", so "86123" is sent as "123";
        // other ids go unchanged.
        String id = employeeId.startsWith("86") ? employeeId.substring(2) : employeeId;
        enqueueCall(ApiClient.businessApi().getFollowBusiness(id),
                new ResultCallback<FollowBusinessBean>() {
                    @Override
                    public void onSuccess(Call<FollowBusinessBean> call, Response<FollowBusinessBean> response, FollowBusinessBean result) {
                        businessFragment.setData(result.getDatas());
                    }
                });
    }

    private void showUserData(UserData user) {
        // Setting the field here is what enables the avatar, message, more, company and
        // description handlers.
        userData = user;
        ((TextView) findViewById(R.id.top_title)).setText(user.getFirstName() + user.getLastName());
        CommonUtils.setImage(user.getBackImg(), backgroundImage);

        // The certification icon is made visible on every load; its image and the text colour then
        // follow isRealEmployee.
        certificationIcon.setVisibility(View.VISIBLE);
        if (user.isRealEmployee()) {
            certificationIcon.setImageResource(R.drawable.icon_certification_ok);
            certificationText.setText(R.string.certification_ok);
            certificationText.setTextColor(0xFFF3AC3C);
        } else {
            certificationIcon.setImageResource(R.drawable.icon_no_certification);
            certificationText.setText(R.string.no_certification);
            certificationText.setTextColor(0xFF999999);
        }
        CommonUtils.setImage(user.getPic(), avatarView);

        nameText.setText(user.getFirstName() + user.getLastName());

        String job = user.getJob();
        // The job text and nameLine are shown or hidden together, both depending on whether a job
        // is present.
        if (StringUtils.isEmpty(job)) {
            nameLine.setVisibility(View.GONE);
            jobText.setVisibility(View.GONE);
        } else {
            nameLine.setVisibility(View.VISIBLE);
            jobText.setVisibility(View.VISIBLE);
            jobText.setText(job);
        }

        String company = user.getCompany();
        // The company row can open CompanyDetailActivity only while it is visible, and only when a
        // company code is also present.
        if (StringUtils.isEmpty(company)) {
            companyLayout.setVisibility(View.GONE);
        } else {
            companyLayout.setVisibility(View.VISIBLE);
            companyNameText.setText(company);
        }

        String desc = user.getSignature();
        if (StringUtils.isEmpty(desc)) {
            descriptionText.setVisibility(View.GONE);
        } else {
            descriptionText.setVisibility(View.VISIBLE);
            descriptionText.setText(desc);
        }

        findViewById(R.id.complaint).setVisibility(user.showComplaint() ? View.VISIBLE : View.GONE);

        // On your own profile both friend buttons are hidden. For anyone else exactly one of
        // add-friend and send-message shows, depending on the friendship flag, so a reload after a
        // deletion brings the add button back.
        if (isSelf) {
            friendLayout.setVisibility(View.GONE);
        } else {
            friendLayout.setVisibility(View.VISIBLE);
            if (user.isFriend()) {
                addFriendButton.setVisibility(View.GONE);
                sendMsgButton.setVisibility(View.VISIBLE);
            } else {
                addFriendButton.setVisibility(View.VISIBLE);
                sendMsgButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (ActivityStack.instance.activities.size() == 1)
            // 如果当前页面为栈内最后一个Activity，则主动打开首页
            startActivity(new Intent(this, MainActivity.class));
        // Any home screen started above is launched before super.onBackPressed finishes this page.
        super.onBackPressed();
    }

}
