/*
 * Hosts FriendView as a pick-one screen. Pull-to-refresh calls loadFriends, and the refresh layout
 * is handed to the view before the first load starts. Tapping a friend returns user_id and
 * user_name with RESULT_OK and closes the screen. While the screen is alive it is registered with
 * EventBus, so each LabelHolder event reloads the list.
 */
package com.fennovia.android.ui.message;

import android.content.Intent;
import android.os.Bundle;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fennovia.android.R;
import app.common.model.LabelHolder;
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout;

import app.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SelectFriendActivity extends BaseActivity {
    @Override
    protected boolean isTopAreaEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_friend);
        TopWhiteAreaLayout topArea = findViewById(R.id.top_area);
        topArea.setCloseActivity(this);
        topArea.setTitle(R.string.select_friend);
        SwipeRefreshLayout refreshLayout = findViewById(R.id.refresh_layout);
        FriendView friendView = findViewById(R.id.friend_layout);
        refreshLayout.setOnRefreshListener(friendView::loadFriends);
        friendView.setRefreshView(refreshLayout);
        // Set before the first load so every row holder built from the response gets the
        // single-select click handler.
        friendView.setListener(this::finishWithUser);
        setupTopArea(refreshLayout, topArea, topArea);

        // The spinner is started by hand because the first load is not started by a pull gesture.
        refreshLayout.setRefreshing(true);
        friendView.loadFriends();
        // Paired with the unregister in onDestroy so events stop reaching a destroyed screen.
        EventBus.getDefault().register(this);
    }

    private void finishWithUser(String userId, String name) {
        Intent intent = new Intent();
        intent.putExtra("user_id", userId);
        intent.putExtra("user_name", name);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Subscribe
    public void onDelFriendEvent(LabelHolder event) {
        // No field holds the view, so it is looked up again; the null check skips the reload if
        // the layout has no such view.
        FriendView friendView = findViewById(R.id.friend_layout);
        if (friendView != null) {
            friendView.loadFriends();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
