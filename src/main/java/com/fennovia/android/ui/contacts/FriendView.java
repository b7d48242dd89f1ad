/*
 * Contacts tab showing the user's friends with a side letter index. loadFriends fetches the list
 * and passes it through LetterSorter.sort, whose result feeds the LetterListView. The adapter
 * reads the friends list itself, using each item's isFirstAtLetter and letter fields to draw
 * section headers. setRefreshView must be called after inflation and before loadFriends, because
 * it uses letterList and the load callback stops refreshLayout. A FriendClickListener set through
 * setListener receives the tapped friend's user id and name.
 */
package com.fennovia.android.ui.contacts;

import android.content.Context;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fennovia.android.R;
import com.fennovia.android.bean.FriendBean;
import com.fennovia.android.ui.query_circle.search.EmptyDataPage;
import com.facebook.drawee.view.SimpleDraweeView;

import app.api.ApiConfig;
import app.chat.text.CommonUtils;
import dream.base.util.StringUtils;
import app.api.callback.ResultCallback;
import dream.base.widget.sort_letter.LetterListView;
import dream.base.widget.sort_letter.LetterSorter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class FriendView extends FrameLayout {

    public interface FriendClickListener {
        void onFriendClick(String userId, String name);
    }

    private LayoutInflater inflater;
    private SwipeRefreshLayout refreshLayout;
    private EmptyDataPage emptyPage;
    private FriendAdapter adapter;
    /**
     * Starts empty so the adapter reports zero rows before the first response; each successful
     * load replaces it as a whole.
     */
    private List<FriendBean.Data> friends = new ArrayList<>();
    private LetterListView letterList;
    private FriendClickListener listener;

    public FriendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is created only once inflation has finished, so loadFriends must not run
        // before that.
        adapter = new FriendAdapter();
        recyclerView.setAdapter(adapter);

        letterList = findViewById(R.id.letter_list);
        // Links the letter index to this RecyclerView.
        letterList.setupWithRecyclerView(recyclerView);

        emptyPage = findViewById(R.id.empty_page);
        emptyPage.setTitle(R.string.friend_empty);
        emptyPage.setInfo("您可以通过搜索人脉添加好友");
        emptyPage.hideTopDivider();
        emptyPage.setVisibility(INVISIBLE);
    }

    public void setListener(FriendClickListener listener) {
        this.listener = listener;
    }

    /**
     * While a finger moves along the letter index, pull-to-refresh is disabled so the drag cannot
     * start a refresh, and it is enabled again once the movement ends. It needs letterList, so
     * call it after inflation.
     */
    public void setRefreshView(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        letterList.setTouchListener(moving -> refreshLayout.setEnabled(!moving));
    }

    public void loadFriends() {
        ApiConfig.userApi2.getFriend().enqueue(
                new ResultCallback<FriendBean>() {
                    @Override
                    public void onSuccess(Call<FriendBean> call, Response<FriendBean> response, FriendBean result) {
                        // The new list goes to the letter index before the adapter is notified;
                        // the empty page then follows the adapter's item count.
                        friends = result.getDatas();
                        letterList.setLetterListData(LetterSorter.sort(friends));
                        adapter.notifyDataSetChanged();
                        emptyPage.setVisibility(adapter.getItemCount() == 0 ? VISIBLE : INVISIBLE);
                    }

                    @Override
                    public void onFinish(boolean success, Throwable error, boolean networkIssue) {
                        super.onFinish(success, error, networkIssue);
                        // The spinner stops for both outcomes of the request, after the
                        // superclass's finishing step.
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    private class FriendAdapter extends RecyclerView.Adapter<FriendViewHolder> {

        @Override
        public FriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FriendViewHolder(inflater.inflate(R.layout.item_friend, parent, false));
        }

        @Override
        public void onBindViewHolder(FriendViewHolder holder, int position) {
            FriendBean.Data data = friends.get(position);
            // The letter header appears only on an item flagged as the first of its letter group.
            // Other rows use GONE so they take no space, and both branches run because holders are
            // reused.
            if (data.isFirstAtLetter) {
                holder.letterText.setVisibility(VISIBLE);
                holder.letterText.setText(data.letter);
            } else {
                holder.letterText.setVisibility(GONE);
            }
            CommonUtils.setImage(data.getPic(), holder.avatar);
            holder.nameText.setText(data.getName());
            // An empty job hides both the separator and the job text; INVISIBLE keeps the row
            // height the same either way.
            if (StringUtils.isEmpty(data.getJob())) {
                holder.nameLine.setVisibility(INVISIBLE);
                holder.jobText.setVisibility(INVISIBLE);
            } else {
                holder.nameLine.setVisibility(VISIBLE);
                holder.jobText.setVisibility(VISIBLE);
                holder.jobText.setText(data.getJob());
            }
            holder.companyText.setText(data.getCompany());
        }

        @Override
        public int getItemCount() {
            return friends.size();
        }
    }

    private class FriendViewHolder extends RecyclerView.ViewHolder {

        private TextView letterText;
        private SimpleDraweeView avatar;
        private TextView nameText;
        private View nameLine;
        private TextView jobText;
        private TextView companyText;

        FriendViewHolder(View itemView) {
            super(itemView);
            letterText = itemView.findViewById(R.id.letter);
            avatar = itemView.findViewById(R.id.avatar);
            nameText = itemView.findViewById(R.id.name);
            nameLine = itemView.findViewById(R.id.name_line);
            jobText = itemView.findViewById(R.id.job);
            companyText = itemView.findViewById(R.id.company_name);

            // The null check runs when the holder is created: holders made before setListener get
            // no click handler at all. Holders that do get one read the current listener at click
            // time.
            if (listener != null) {
                itemView.setOnClickListener(v -> {
                    int index = getAdapterPosition();
                    // getAdapterPosition can be -1 during updates, and friends may have been
                    // replaced, so the index is checked before reading the friend.
                    if (0 <= index && index < friends.size()) {
                        FriendBean.Data data = friends.get(index);
                        listener.onFriendClick(data.getUserId(), data.getName());
                    }
                });
            }
        }
    }
}
