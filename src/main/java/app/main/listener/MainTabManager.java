package app.main.listener;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.api.ApiConfig;
import app.certification.MeFragment;
import app.chat.text.CommonUtils;
import app.client.ui.SeaPlanFragment;
import app.conversation.MessageFragment;
import app.demand.list.DemandHallFragment;
import app.dialog2.NoticeDialog;
import app.firstpage.FirstPageFragment;
import app.session.AccountManager;
import app.session.RedDotManager;
import app.session.UnreadCountCallback;

import com.fennovia.android.R;
import com.fennovia.android.bean.UserData;
import com.fennovia.android.ui.main.MainActivity;

import dream.base.ui.DreamApp;
import dream.base.utils.RongCloudUtils;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Owns the five bottom tabs and their fragments. tabViews, fragments and the indices set in
 * selectTab share one order: 0 first page, 1 my circle, 2 company vip, 3 message, 4 mine.
 */
public class MainTabManager {

    public List<Fragment> fragments = new ArrayList<>();
    public List<View> tabViews = new ArrayList<>();

    public FragmentManager fragmentManager;
    public Fragment currentFragment; // can be null
    public MainActivity activity;
    /**
     * Starts at 0, the first page tab.
     */
    public int selectedIndex;

    public MainTabManager(MainActivity activity) {
        this.activity = activity;
        // Login state is read once here. Tabs 1 to 3 are hidden and get no fragment while logged
        // out.
        boolean isLogin = AccountManager.instance.isLoggedIn();
        View firstPageTag = activity.findViewById(R.id.first_page_tag);
        firstPageTag.setOnClickListener(this::selectTab);
        this.tabViews.add(firstPageTag);
        View myCircle = activity.findViewById(R.id.my_circle);
        myCircle.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        myCircle.setOnClickListener(this::selectTab);
        this.tabViews.add(myCircle);
        View companyVip = activity.findViewById(R.id.company_vip);
        companyVip.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        companyVip.setOnClickListener(this::selectTab);
        this.tabViews.add(companyVip);
        View message = activity.findViewById(R.id.message);
        message.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        message.setOnClickListener(this::selectTab);
        this.tabViews.add(message);
        View mine = activity.findViewById(R.id.mine);
        mine.setOnClickListener(this::selectTab);
        this.tabViews.add(mine);

        this.fragmentManager = activity.getSupportFragmentManager();
        this.fragments.add(new FirstPageFragment());
        // Null placeholders keep indices aligned with tabViews, so fragments.get(selectedIndex)
        // matches the tapped tab.
        this.fragments.add(isLogin ? new DemandHallFragment() : null);
        this.fragments.add(isLogin ? new SeaPlanFragment() : null);
        this.fragments.add(isLogin ? new MessageFragment() : null);
        this.fragments.add(new MeFragment());
    }

    // onclick
    public final void selectTab(View tab) {
        // Clear selection on every tab first, so exactly one tab ends up selected.
        for (View each : this.tabViews) {
            each.setSelected(false);
        }
        tab.setSelected(true);

        // An id not listed here leaves selectedIndex unchanged, so the previous tab's fragment is
        // used.
        switch (tab.getId()) {
            case R.id.first_page_tag:
                this.selectedIndex = 0;
                // Only the first page leaves full-screen mode off.
                this.activity.setFullScreen(false);
                break;
            case R.id.my_circle:
                this.selectedIndex = 1;
                this.activity.setFullScreen(true);
                break;
            case R.id.company_vip:
                this.selectedIndex = 2;
                UserData user = AccountManager.instance.userData;
                // The vip notify status is requested only when user data is present.
                if (user != null) {
                    ApiConfig.tradeApi.getVipNotifyStatus().enqueue(new UnreadCountCallback());
                }
                this.activity.setFullScreen(true);
                break;
            case R.id.message:
                this.selectedIndex = 3;
                CommonUtils.logDebug("SwitchPageManager", "switch message check red dot");
                // RongCloudUtils::connect is handed to the red dot refresh.
                RedDotManager.INSTANCE.refresh(this.activity, RongCloudUtils::connect);
                this.activity.setFullScreen(true);
                break;
            case R.id.mine:
                this.selectedIndex = 4;
                this.activity.setFullScreen(true);
                break;
        }

        Fragment fragment = this.fragments.get(this.selectedIndex);
        // Switching is skipped when the tab's fragment is already current.
        if (fragment != this.currentFragment) {
            if (this.currentFragment != null) {
                // Visibility hints are flipped before the transaction, outgoing first.
                this.currentFragment.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setUserVisibleHint(true);
            }

            FragmentTransaction transaction = this.fragmentManager.beginTransaction();
            // An already added fragment is shown again. A new one is put into R.id.container,
            // tagged with its simple class name.
            if (fragment.isAdded()) {
                transaction.hide(this.currentFragment);
                transaction.show(fragment);
            } else {
                if (this.currentFragment != null) {
                    transaction.hide(this.currentFragment);
                }
                transaction.add(R.id.container,
                        fragment,
                        fragment.getClass().getSimpleName()
                );
            }
            // Recorded before committing, so currentFragment already names the new fragment.
            this.currentFragment = fragment;
            transaction.commit();
        }
        ConnectivityManager connectivityManager =
                (ConnectivityManager) DreamApp.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Counts as offline when there is no connectivity service, no active network, or it is not
        // connected.
        boolean isNetwork = false;
        if (connectivityManager != null) {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                isNetwork = true;
            }
        }
        if (!isNetwork) {
            // The offline notice is 280 wide with 14-size text. It is shown after the tab has
            // already switched.
            NoticeDialog dialog = new NoticeDialog(this.activity);
            dialog.setWidth(280);
            dialog.confirmInfoView.setTextSize(14);
            String message = DreamApp.getLocalizedString(R.string.check_network_error);
            dialog.confirmInfoView.setText(message);
            dialog.show();
        }
    }
}
