// Stand-in for the RongCloud IM kit (io.rong.imkit.fragment.ConversationListFragment): the logged-in user's conversations
// from the in-memory client, built in code: a ListView (given the app's id "rc_list" when the app declares one) with the
// header views that onAddHeaderView returns, an empty view (app id "rc_conversation_list_empty_layout"), rows from
// onResolveAdapter. A row opens its conversation; a long press offers pin/unpin and delete. The URI's query parameter
// names choose the conversation types shown (all types without a URI). The list follows every change of the store.
package io.rong.imkit.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;


import io.rong.imkit.RongIM;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends UriFragment implements RongIMClient.OnStoreChangedListener {
    private ListView listView;
    private TextView emptyView;
    private ConversationListAdapter adapter;
    private Conversation.ConversationType[] types;

    /** The app's id of that name when it declares one, else a fresh view id. */
    static int idNamed(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id != 0 ? id : View.generateViewId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(0xffffffff);

        listView = new ListView(context);
        listView.setId(idNamed(context, "rc_list"));
        root.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        emptyView = new TextView(context);
        emptyView.setId(idNamed(context, "rc_conversation_list_empty_layout"));
        emptyView.setText("No conversations yet");
        emptyView.setTextColor(0xff999999);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setVisibility(View.GONE);
        root.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        List<View> headers = onAddHeaderView();
        if (headers != null) {
            for (View header : headers) {
                listView.addHeaderView(header);
            }
        }
        adapter = onResolveAdapter(context);
        if (adapter == null) {
            adapter = new ConversationListAdapter(context);
        }
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Conversation c = conversationAt(position);
            if (c != null) {
                onConversationClick(c);
            }
        });
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            Conversation c = conversationAt(position);
            if (c == null) {
                return false;
            }
            onConversationLongClick(c);
            return true;
        });
        return root;
    }

    private Conversation conversationAt(int position) {
        int index = position - listView.getHeaderViewsCount();
        return index >= 0 && index < adapter.getCount() ? adapter.getItem(index) : null;
    }

    /** The header views put above the conversations; none here. */
    public List<View> onAddHeaderView() {
        return new ArrayList<>();
    }

    /** The adapter that makes the rows. */
    public ConversationListAdapter onResolveAdapter(Context context) {
        return new ConversationListAdapter(context);
    }

    protected void onConversationClick(Conversation c) {
        RongIM.getInstance().startConversation(requireContext(), c.getConversationType(), c.getTargetId(),
                ConversationListAdapter.titleOf(c));
    }

    protected void onConversationLongClick(final Conversation c) {
        final String[] items = {c.isTop() ? "Unpin" : "Pin to top", "Delete"};
        new AlertDialog.Builder(requireContext())
                .setTitle(ConversationListAdapter.titleOf(c))
                .setItems(items, (dialog, which) -> {
                    if (which == 0) {
                        RongIM.getInstance().setConversationToTop(c.getConversationType(), c.getTargetId(), !c.isTop(), null);
                    } else {
                        RongIM.getInstance().removeConversation(c.getConversationType(), c.getTargetId(), null);
                    }
                })
                .show();
    }

    @Override
    protected void initFragment(Uri uri) {
        if (uri == null || uri.getQueryParameterNames().isEmpty()) {
            types = null;
        } else {
            List<Conversation.ConversationType> list = new ArrayList<>();
            for (String name : uri.getQueryParameterNames()) {
                Conversation.ConversationType t = Conversation.ConversationType.fromName(name);
                if (t != null) {
                    list.add(t);
                }
            }
            types = list.isEmpty() ? null : list.toArray(new Conversation.ConversationType[0]);
        }
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.getInstance().addOnStoreChangedListener(this);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        RongIMClient.getInstance().removeOnStoreChangedListener(this);
    }

    @Override
    public void onStoreChanged() {
        refresh();
    }

    /** Reloads the rows from the store. */
    public void refresh() {
        if (adapter != null) {
            adapter.setConversations(RongIMClient.getInstance().getConversationListNow(types));
        }
    }
}
