/*
 * Adds a header row of shortcuts (new friend, create group, friends, video meetings) on top of the
 * conversation list, hides the list's own empty view, and listens on EventBus for a check event
 * that schedules a create-group guide. The header is built in onAddHeaderView only when a context
 * is available; otherwise createGroupView stays null, and onCheck tests for that before posting.
 * onCreateView registers with EventBus and onDestroyView unregisters and clears the red-dot view
 * held by RedDotManager, so those two calls must stay paired.
 */
package com.fennovia.android.ui.message;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.common.model.CheckEvent;
import app.conversation.CreateGroupClickListener;
import app.conversation.FriendsClickListener;
import app.conversation.MeetingListClickListener;
import app.conversation.NewFriendClickListener;
import app.conversation.ShowCreateGroupGuideTask;
import app.chat.text.MainHandlerHolder;
import app.session.RedDotManager;

import com.fennovia.android.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.widget.adapter.ConversationListAdapter;

import java.util.ArrayList;
import java.util.List;

public class AddHeadConversationListFragment extends ConversationListFragment {

    public static final int defaultIndex = 0;

    public View createGroupView;

    @Override
    public List<View> onAddHeaderView() {
        // The superclass may return null, so a new list is made and the header can still be
        // appended.
        List<View> viewList = super.onAddHeaderView();
        if (viewList == null)
            viewList = new ArrayList<>();

        Context context = getContext();
        if (context != null) {
            View view = View.inflate(context, R.layout.item_message_head, null);
            view.findViewById(R.id.new_friend).setOnClickListener(new NewFriendClickListener(context));
            // RedDotManager keeps this view to show the new-friend dot; onDestroyView sets it back
            // to null so the manager does not hold a destroyed view.
            RedDotManager.INSTANCE.setNewFriendView(view.findViewById(R.id.new_friend_red_dot));

            createGroupView = view.findViewById(R.id.create_group);
            createGroupView.setOnClickListener(new CreateGroupClickListener(context));
            view.findViewById(R.id.friend_layout).setOnClickListener(new FriendsClickListener(this, context));
            view.findViewById(R.id.video_meet_layout).setOnClickListener(new MeetingListClickListener(this, context));

            viewList.add(view);
        }
        return viewList;
    }

    @Subscribe
    public void onCheck(CheckEvent event) {
        // The guide task runs 200 ms later on the main handler, and only while the header exists
        // and the fragment is attached.
        if (createGroupView != null && isAdded()) {
            MainHandlerHolder.mainHandler.postDelayed(new ShowCreateGroupGuideTask(this), 200);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        if (view != null) {
            ListView listView = (ListView) view.findViewById(R.id.rc_list);
            listView.setHeaderDividersEnabled(false);
            // With no empty view the list stays visible when there are no conversations, so the
            // header shortcuts remain reachable; the library's own empty layout is hidden below
            // for the same reason.
            listView.setEmptyView(null);
            listView.setBackgroundColor(0xfff5f5f5);

            View emptyView = view.findViewById(R.id.rc_conversation_list_empty_layout);
            if (emptyView != null) {
                emptyView.setVisibility(View.INVISIBLE);
            }
        }

        // Pairs with the unregister in onDestroyView; onCheck only fires while the view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RedDotManager.INSTANCE.setNewFriendView(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public ConversationListAdapter onResolveAdapter(Context context) {
        return super.onResolveAdapter(context);
    }
}
