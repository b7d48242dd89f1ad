/*
 * Shows the friend list in a RecyclerView with a side letter index, and lets the user either pick
 * one friend or tick several. loadFriends fetches the list through ApiConfig.userApi2 and replaces
 * friends. It then passes the SortLetterUtils result to the letter index, rebinds the adapter, and
 * switches the empty and network-retry layouts on or off. A single pick goes out through
 * SelectFriendListener. In multiple-select mode a tap toggles the row's entry in selectUserMap,
 * while ids in selectedUserIds are drawn grey and cannot be toggled. The host must call
 * setRefreshView before any load, and must set the listener and multiple-select flag before rows
 * are first built, because each row holder reads both when it is constructed.
 */
package com.fennovia.android.ui.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fennovia.android.R;
import com.fennovia.android.bean.FriendBean;
import com.fennovia.android.ui.widget.AvatarLayout;
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout;
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage;

import app.api.ApiConfig;
import app.api.callback.ResultCallback;
import dream.base.utils.RongCloudUtils;
import dream.base.util.StringUtils;
import dream.base.utils.ToastUtils;
import dream.base.widget.sort_letter.LetterListView;
import dream.base.widget.sort_letter.SortLetterUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Container view whose child views come from XML, so they are looked up in onFinishInflate rather
 * than in the constructor.
 */
public class FriendView extends FrameLayout {
    private LayoutInflater inflater;
    private LetterListView letterListView;
    private FriendAdapter adapter;
    private EmptyDataPage emptyPage;
    private CheckNetworkLayout checkNetworkLayout;
    /**
     * Backing list for the adapter, replaced as a whole on each successful load; holders index
     * into it by adapter position.
     */
    private List<FriendBean.Data> friends = new ArrayList<>();
    /**
     * Read both in onBindViewHolder (to show the select icon) and in the FriendHolder constructor
     * (to choose the click handler).
     */
    private boolean multipleSelect;
    // Users that are shown as selected and cannot be deselected
    private Set<String> selectedUserIds = new HashSet<>();
    /**
     * User-toggled picks keyed by user id; a LinkedHashMap keeps the order in which friends were
     * ticked, and an id that is unticked and ticked again moves to the end.
     */
    private Map<String, FriendBean.Data> selectUserMap = new LinkedHashMap<>();
    private SwipeRefreshLayout refreshLayout;
    /**
     * Stays null unless setListener is called; with a null listener, single-select rows get no
     * click handler.
     */
    private SelectFriendListener listener;

    public FriendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only once inflation has finished, so every findViewById for them happens
        // here.
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        adapter = new FriendAdapter();
        recyclerView.setAdapter(adapter);

        letterListView = findViewById(R.id.letter_list);
        letterListView.setupWithRecyclerView(recyclerView);

        emptyPage = findViewById(R.id.empty_page);
        emptyPage.setTitle(R.string.friend_empty);
        emptyPage.setInfo(R.string.add_friend_from_search);
        // Hidden until a load reports its item count, so no empty message shows while the first
        // request is still pending.
        emptyPage.setVisibility(INVISIBLE);

        checkNetworkLayout = findViewById(R.id.check_network);
        checkNetworkLayout.getBtn().setOnClickListener(this::onRetryClick);
    }

    private void onRetryClick(View view) {
        // Shows the spinner by hand because the reload is started by the button rather than by a
        // pull gesture; this needs setRefreshView to have been called first.
        refreshLayout.setRefreshing(true);
        loadFriends();
    }

    public void setListener(SelectFriendListener listener) {
        this.listener = listener;
    }

    public void setRefreshView(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        // While a finger is on the letter index, pull-to-refresh is disabled so a vertical drag
        // along the index does not start a reload; refresh is enabled again when touching turns
        // false.
        letterListView.setTouchListener(touching -> setRefreshEnabled(refreshLayout, touching));
    }

    private static void setRefreshEnabled(SwipeRefreshLayout refreshLayout, boolean touching) {
        refreshLayout.setEnabled(!touching);
    }

    /**
     * Each call starts a new request and does not cancel an earlier one, so overlapping calls each
     * overwrite friends when they succeed.
     */
    public void loadFriends() {
        ApiConfig.userApi2.getFriend().enqueue(new ResultCallback<FriendBean>() {
            @Override
            public void onSuccess(Call<FriendBean> call, Response<FriendBean> response, FriendBean obj) {
                // The adapter reads friends directly, including each item's isFirstAtLetter and
                // letter fields, which decide whether a letter header is shown for that row.
                friends = obj.getDatas();
                letterListView.setLetterListData(SortLetterUtils.sort(friends));
                adapter.notifyDataSetChanged();
                // Uses the adapter's count, which is friends.size(), so a response with zero
                // friends shows the empty page and any other count hides it.
                emptyPage.setVisibility(adapter.getItemCount() == 0 ? VISIBLE : INVISIBLE);
                RongCloudUtils.refreshFriendUserInfos(obj);
            }

            @Override
            public void onFinish(boolean success, Throwable t, boolean networkIssue) {
                super.onFinish(success, t, networkIssue);
                // Runs for success and failure alike, so the spinner stops either way; the retry
                // layout shows only when networkIssue is true, and other failures leave it hidden.
                refreshLayout.setRefreshing(false);
                checkNetworkLayout.setVisibility(networkIssue ? VISIBLE : INVISIBLE);
            }
        });
    }

    public void setMultipleSelect(boolean multipleSelect) {
        this.multipleSelect = multipleSelect;
    }

    /**
     * Returns the live map rather than a copy, so the caller reads the current picks in the order
     * they were made.
     */
    public Map<String, FriendBean.Data> getSelectUserMap() {
        return selectUserMap;
    }

    /**
     * Returns the live set so the caller can add fixed ids to it; call refresh afterwards so the
     * rows already on screen redraw their icons.
     */
    public Set<String> getSelectedUserManager() {
        return selectedUserIds;
    }

    public void refresh() {
        // Rebinds every row, e.g. after the caller has changed selectedUserIds or selectUserMap
        // from outside.
        adapter.notifyDataSetChanged();
    }

    private class FriendAdapter extends RecyclerView.Adapter<FriendHolder> {

        @Override
        public FriendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FriendHolder(inflater.inflate(R.layout.item_friend, parent, false));
        }

        @Override
        public void onBindViewHolder(FriendHolder holder, int position) {
            // Every visibility is set in both branches because holders are recycled, and a row
            // would otherwise keep the state left by a previous friend.
            FriendBean.Data data = friends.get(position);
            if (data.isFirstAtLetter) {
                holder.letterView.setVisibility(VISIBLE);
                holder.letterView.setText(data.letter);
            } else {
                holder.letterView.setVisibility(GONE);
            }
            holder.avatarLayout.setAvatar(data.getPic(), data.isRealEmployee());
            holder.nameView.setText(data.getName());
            if (StringUtils.isEmpty(data.getJob())) {
                // INVISIBLE rather than GONE keeps the job and divider space, so rows line up
                // whether or not a job is set, while the company line below collapses with GONE.
                holder.nameLine.setVisibility(INVISIBLE);
                holder.jobView.setVisibility(INVISIBLE);
            } else {
                holder.nameLine.setVisibility(VISIBLE);
                holder.jobView.setVisibility(VISIBLE);
                holder.jobView.setText(data.getJob());
            }
            String company = data.getCompany();
            if (StringUtils.isEmpty(company)) {
                holder.companyView.setVisibility(GONE);
            } else {
                holder.companyView.setVisibility(VISIBLE);
                holder.companyView.setText(company);
            }
            if (multipleSelect) {
                holder.selectIcon.setVisibility(VISIBLE);
                // Fixed ids are checked first, so an id that is in both selectedUserIds and
                // selectUserMap is drawn with the grey icon rather than the selected one.
                if (selectedUserIds.contains(data.getUserId())) {
                    holder.selectIcon.setImageResource(R.drawable.icon_circle_gray);
                } else if (selectUserMap.containsKey(data.getUserId())) {
                    holder.selectIcon.setImageResource(R.drawable.icon_circle_select);
                } else {
                    holder.selectIcon.setImageResource(R.drawable.icon_circle_no_select);
                }
            } else {
                holder.selectIcon.setVisibility(GONE);
            }
        }

        @Override
        public int getItemCount() {
            return friends.size();
        }
    }

    /**
     * Binds the row views once and picks the row's click action when it is created.
     */
    private class FriendHolder extends RecyclerView.ViewHolder {
        private TextView letterView;
        private AvatarLayout avatarLayout;
        private TextView nameView;
        private View nameLine;
        private TextView jobView;
        private TextView companyView;
        private ImageView selectIcon;

        public FriendHolder(View itemView) {
            super(itemView);
            letterView = itemView.findViewById(R.id.letter);
            avatarLayout = itemView.findViewById(R.id.avatar_layout);
            nameView = itemView.findViewById(R.id.name);
            nameLine = itemView.findViewById(R.id.name_line);
            jobView = itemView.findViewById(R.id.job);
            companyView = itemView.findViewById(R.id.company_name);
            selectIcon = itemView.findViewById(R.id.icon_select);
            // Listener and multipleSelect are read only here, once per holder, so a change after
            // rows exist does not affect rows already built.
            if (FriendView.this.listener != null) {
                itemView.setOnClickListener(this::notifySelect);
            }
            // In multiple-select mode the toggle listener replaces the single-select one
            if (multipleSelect) {
                itemView.setOnClickListener(this::toggleSelect);
            }
        }

        private void notifySelect(View v) {
            // getAdapterPosition can return -1 while the list is being relaid out, and the bounds
            // check drops the tap in that case and when friends has since shrunk.
            int pos = getAdapterPosition();
            if (pos >= 0 && pos < friends.size()) {
                FriendBean.Data data = friends.get(pos);
                FriendView.this.listener.onSelectFriend(data.getUserId(), data.getName());
            }
        }

        /**
         * Updates this row's icon directly instead of calling notify, so only the tapped row
         * redraws; its three outcomes match the three icon states in onBindViewHolder.
         */
        private void toggleSelect(View view) {
            int pos = getAdapterPosition();
            if (pos >= 0 && pos < friends.size()) {
                FriendBean.Data data = friends.get(pos);
                // Fixed ids are refused with a toast and never enter selectUserMap.
                if (selectedUserIds.contains(data.getUserId())) {
                    ToastUtils.show("不能取消");
                } else {
                    if (selectUserMap.containsKey(data.getUserId())) {
                        selectUserMap.remove(data.getUserId());
                        selectIcon.setImageResource(R.drawable.icon_circle_no_select);
                    } else {
                        // Stores the whole item, so callers of getSelectUserMap get the name and
                        // other fields without looking them up again.
                        selectUserMap.put(data.getUserId(), data);
                        selectIcon.setImageResource(R.drawable.icon_circle_select);
                    }
                }
            }
        }
    }

    public interface SelectFriendListener {
        void onSelectFriend(String userId, String name);
    }
}
