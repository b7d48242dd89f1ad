/*
 * Lists incoming friend requests stored in RequestFriendCache; the adapter reads row count and
 * rows straight from that shared cache. loadRequests fetches requests from the server, merges them
 * into the cache with the newest first and one entry per sender, saves it, refreshes the list and
 * empty page, and then requests the friend list. It runs on create, on a new intent, on a
 * LabelHolder event and, through NewFriendRefreshListener, on pull-to-refresh. Without a login the
 * screen opens the login page and finishes instead.
 */
package com.fennovia.android.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.ApiConfig;
import app.api.callback.ResultCallback;
import app.base.BaseActivity;
import app.chat.text.ActivityStack;
import app.chat.text.CommonUtils;
import app.common.model.LabelHolder;
import app.conversation.AcceptFriendClickListener;
import app.conversation.FriendItemClickListener;
import app.conversation.FriendListCallback;
import app.conversation.NewFriendRefreshListener;
import app.session.AccountManager;
import app.session.RequestFriendCache;
import app.ui.pager.AppBarRefreshBinder;

import com.fennovia.android.R;
import com.fennovia.android.bean.RequestFriendBean;
import com.fennovia.android.ui.login.LoginActivity;
import com.fennovia.android.ui.main.MainActivity;
import com.fennovia.android.ui.widget.AvatarLayout;
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2;
import com.google.android.material.appbar.AppBarLayout;

import dream.base.http.base2.HttpResult;
import dream.base.widget.view_pager.CoordinatorView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class NewFriendActivity extends BaseActivity {

  /**
   * Compared with the cache size to decide whether the empty page shows.
   */
  public static final int zeroValue = 0;

  public SwipeRefreshLayout refreshLayout;
  public FriendRequestAdapter adapter;
  public LayoutInflater inflater;
  public EmptyDataPage2 emptyPage;

  @Override
  public boolean useLightStatusBar() {
    return true;
  }

  @Override
  public void onBackPressed() {
    if (ActivityStack.instance.activities.size() == 1) {   // 本界面是第一个时，返回需要打开首页
      startActivity(new Intent(this, MainActivity.class));
    }
    super.onBackPressed();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered before the login check, so onDestroy's unregister matches it on both paths.
    EventBus.getDefault().register(this);
    if (AccountManager.instance.isLoggedIn()) {
      setContentView(R.layout.activity_new_friend);
      inflater = LayoutInflater.from(this);
      refreshLayout = initTopAreaById(R.string.new_friend);
      refreshLayout.setOnRefreshListener(new NewFriendRefreshListener(this));
      CoordinatorView coordinatorView = (CoordinatorView) findViewById(R.id.coordinator_view);
      AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar_layout);
      // The binder is created for its effect only; no reference to it is kept.
      new AppBarRefreshBinder(refreshLayout, coordinatorView, appBarLayout);

      RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
      recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
      // The adapter keeps no list of its own, so any change to the cache must be followed by
      // notifyDataSetChanged.
      recyclerView.setAdapter(adapter = new FriendRequestAdapter());

      emptyPage = findViewById(R.id.empty_page2);
      emptyPage.getInfoView().setText(R.string.nohas_add_friend_request);
      emptyPage.setVisibility(View.GONE);

      // Showing the empty page from cached data first gives an immediate state before the server
      // replies; emptyPage must be assigned before this call.
      updateEmptyView();
      loadRequests();
    } else {
      LoginActivity.start(this);
      finish();
    }
  }

  @Subscribe
  public void onDelFriendEvent(LabelHolder holder) {
    loadRequests();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    loadRequests();
  }

  public final void loadRequests() {
    Call call = ApiConfig.userApi2.getFriendRequest();
    enqueueCall(call, new ResultCallback() {
      @Override
      public void onSuccess(Call call, Response response, HttpResult result) {
        RequestFriendBean requestFriendBean = (RequestFriendBean) result;
        // An empty server result leaves the cache untouched, but the friend list is still
        // requested below.
        if (requestFriendBean.getDatas().size() > 0) {
          RequestFriendCache cache = RequestFriendCache.instance;
          List<RequestFriendBean.Data> datas = cache.request.getDatas();
          List<RequestFriendBean.Data> resultData = requestFriendBean.getDatas();
          int size = resultData.size();
          // Walking the result from last to first and inserting each at index 0 keeps the server
          // order at the front. Example: result [A, B], cache [X, B']; B removes B' giving [B, X],
          // then A gives [A, B, X].
          while (--size >= 0) {
            RequestFriendBean.Data data = resultData.get(size);
            // Iterator.remove avoids ConcurrentModificationException. Every cached entry from the
            // same sender is dropped, so each sender in the result appears once.
            for (Iterator<RequestFriendBean.Data> iterator = datas.iterator(); iterator.hasNext(); ) {
              RequestFriendBean.Data item = iterator.next();
              if (TextUtils.equals(item.getFromUser(), data.getFromUser())) {
                iterator.remove();
              }
            }
            datas.add(0, data);
          }
          // The merged cache is saved before the list is redrawn.
          cache.save();
          adapter.notifyDataSetChanged();
          updateEmptyView();
        }
        // Chained after the merge on every success, with this activity handed to the friend-list
        // callback.
        NewFriendActivity.this.enqueueCall(ApiConfig.userApi2.getFriend(), new FriendListCallback(NewFriendActivity.this));
      }

      @Override
      public void onFinish(boolean isSuccess, Throwable error, boolean networkIssue) {
        refreshLayout.setRefreshing(false);
      }
    });
  }

  public final void updateEmptyView() {
    // Zero cached requests shows the empty page; one or more hides it.
    emptyPage.setVisibility(RequestFriendCache.instance.request.getDatas().size() == zeroValue ? View.VISIBLE : View.GONE);
  }

  public class FriendRequestAdapter extends RecyclerView.Adapter<RequestViewHolder> {

    @Override
    public RequestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new RequestViewHolder(inflater.inflate(R.layout.item_new_friend, parent, false));
    }

    @Override
    public void onBindViewHolder(RequestViewHolder holder, int position) {
      // position indexes the cache list directly; it stays valid only while the cache changes are
      // followed by a notify.
      RequestFriendBean.Data data = RequestFriendCache.instance.request.getDatas().get(position);
      RequestFriendBean.UserData userData = data.getUser_data();
      // With null user data the user fields are cleared, so a recycled holder shows none of the
      // previous row's content.
      if (userData != null) {
        holder.avatarLayout.setVisibility(View.VISIBLE);
        holder.avatarLayout.setAvatar(userData.getPic(), userData.isRealEmployee());
        holder.nameView.setText(userData.getName());
        // A blank job hides the job text and its separator with INVISIBLE, keeping their space; a
        // blank company uses GONE and collapses the row.
        if (CommonUtils.isBlank(userData.getJob())) {
          holder.nameLine.setVisibility(View.INVISIBLE);
          holder.jobView.setVisibility(View.INVISIBLE);
        } else {
          holder.nameLine.setVisibility(View.VISIBLE);
          holder.jobView.setVisibility(View.VISIBLE);
          holder.jobView.setText(userData.getJob());
        }
        if (CommonUtils.isBlank(userData.getCompany())) {
          holder.companyView.setVisibility(View.GONE);
        } else {
          holder.companyView.setVisibility(View.VISIBLE);
          holder.companyView.setText(userData.getCompany());
        }
      } else {
        holder.avatarLayout.setVisibility(View.INVISIBLE);
        holder.nameView.setText("");
        holder.nameLine.setVisibility(View.INVISIBLE);
        holder.jobView.setVisibility(View.INVISIBLE);
        holder.companyView.setVisibility(View.GONE);
      }
      holder.descView.setText(data.getMemo());
      // Both branches set background, text colour and label, so a recycled holder never keeps the
      // other state: friends get a white, grey "addition" label, others a blue rounded "agree"
      // button.
      if (data.isFriend()) {
        holder.agreeButton.setBackgroundColor(0xffffffff);
        holder.agreeButton.setTextColor(0xffadadad);
        holder.agreeButton.setText(R.string.addition);
      } else {
        holder.agreeButton.setBackgroundResource(R.drawable.shape_corner2_007eff);
        holder.agreeButton.setTextColor(0xffffffff);
        holder.agreeButton.setText(R.string.agree);
      }
    }

    @Override
    public int getItemCount() {
      // The count comes from the cache on every call, matching what onBindViewHolder reads.
      return RequestFriendCache.instance.request.getDatas().size();
    }
  }

  public class RequestViewHolder extends RecyclerView.ViewHolder {

    /**
     * Gives the row and accept listeners, which are built with this holder, a way back to the
     * activity.
     */
    public final NewFriendActivity activity = NewFriendActivity.this;
    public AvatarLayout avatarLayout;
    public TextView nameView, jobView, companyView, descView, agreeButton;
    public View nameLine;

    public RequestViewHolder(View itemView) {
      super(itemView);
      avatarLayout = (AvatarLayout) itemView.findViewById(R.id.avatar_layout);
      nameView = (TextView) itemView.findViewById(R.id.name);
      nameLine = itemView.findViewById(R.id.name_line);
      jobView = (TextView) itemView.findViewById(R.id.job);
      companyView = (TextView) itemView.findViewById(R.id.company_name);
      descView = (TextView) itemView.findViewById(R.id.desc);
      agreeButton = (TextView) itemView.findViewById(R.id.agree);
      itemView.setOnClickListener(new FriendItemClickListener(this));
      agreeButton.setOnClickListener(new AcceptFriendClickListener(this));
    }
  }
}
