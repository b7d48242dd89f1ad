/*
 * Lists the users who follow one company, identified by the code in the launching intent. loadFans
 * fetches the whole list and replaces fansList. The adapter reads that list for its rows, and each
 * row's click handler reads it to open that user's detail page. The follower count and the empty
 * page are both derived from the list size after each load, and pull-to-refresh repeats the same
 * full load.
 */
package com.fennovia.android.ui.query_circle.company_detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovia.android.R;
import com.fennovia.android.bean.CompanyFansBean;
import com.fennovia.android.ui.query_circle.employee_detail.EmployeeDetailActivity;
import com.fennovia.android.ui.query_circle.search.EmptyDataPage;
import com.facebook.drawee.view.SimpleDraweeView;

import app.chat.text.CommonUtils;
import dream.base.util.StringUtils;
import app.api.ApiConfig;
import app.api.callback.ResultCallback;
import app.base.BaseActivity;
import dream.base.ui.DreamApp;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CompanyFansActivity extends BaseActivity {

  private SwipeRefreshLayout refreshLayout;
  /**
   * Kept from onCreate so the adapter can inflate rows without looking up a context.
   */
  private LayoutInflater inflater;
  private FansAdapter adapter;
  private String companyCode;
  private EmptyDataPage emptyPage;
  private TextView fansCountView;
  /**
   * Owned by the activity and shared by loadFans, the adapter and the view holders. It is changed
   * only inside the success callback.
   */
  private List<CompanyFansBean.Data> fansList = new ArrayList<>();

  public static void start(Context context, String companyCode) {
    Intent intent = new Intent(context, CompanyFansActivity.class);
    intent.putExtra("company_code", companyCode);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_company_fans);
    inflater = LayoutInflater.from(this);

    companyCode = getIntent().getStringExtra("company_code");

    findViewById(R.id.back).setOnClickListener(v -> finish());

    refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
    refreshLayout.setOnRefreshListener(() -> loadFans());
    fansCountView = (TextView) findViewById(R.id.fans_count);

    RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    adapter = new FansAdapter();
    recyclerView.setAdapter(adapter);
    emptyPage = (EmptyDataPage) findViewById(R.id.empty_page);
    emptyPage.setVisibility(View.GONE);
    // Hidden until a load comes back empty; the text set here is the no-followers message.
    emptyPage.setInfo("该企业暂无关注者");
    emptyPage.hideTopDivider();

    // The first load starts here, with the spinner shown by hand; onFinish clears it.
    loadFans();
    refreshLayout.setRefreshing(true);
  }

  private void loadFans() {
    enqueueCall(ApiConfig.tradeApi.getCompanyFans(companyCode),
        new ResultCallback<CompanyFansBean>() {
          @Override
          public void onSuccess(Call<CompanyFansBean> call, Response<CompanyFansBean> response,
                                   CompanyFansBean result) {
            // Clearing before adding makes each load a full replacement, so a refresh never
            // duplicates rows. The count shown is the list size: 12 followers returned shows 12,
            // and zero rows shows the empty page.
            fansList.clear();
            fansList.addAll(result.getDatas());
            adapter.notifyDataSetChanged();
            fansCountView.setText(DreamApp.getFormattedString(R.string.fans_count, fansList.size()));
            emptyPage.setVisibility(fansList.size() == 0 ? View.VISIBLE : View.GONE);
          }

          @Override
          public void onFinish(boolean success, Throwable error, boolean networkIssue) {
            super.onFinish(success, error, networkIssue);
            // Runs on both success and failure, so a failed refresh still stops the spinner.
            refreshLayout.setRefreshing(false);
          }
        });
  }

  private class FansAdapter extends RecyclerView.Adapter<FanViewHolder> {

    @Override
    public FanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new FanViewHolder(inflater.inflate(R.layout.item_company_fans, parent, false));
    }

    @Override
    public void onBindViewHolder(FanViewHolder holder, int position) {
      CompanyFansBean.Data data = fansList.get(position);
      CommonUtils.setImage(data.getPhoto(), holder.avatarView);
      holder.nameView.setText(data.getNick());
      // INVISIBLE rather than GONE keeps the row's layout the same with or without a job. Both
      // branches set visibility because holders are recycled between rows.
      if (StringUtils.isEmpty(data.getJob())) {
        holder.nameLineView.setVisibility(View.INVISIBLE);
        holder.jobView.setVisibility(View.INVISIBLE);
      } else {
        holder.nameLineView.setVisibility(View.VISIBLE);
        holder.jobView.setVisibility(View.VISIBLE);
        holder.jobView.setText(data.getJob());
      }

      holder.companyView.setText(data.getCompany());
    }

    @Override
    public int getItemCount() {
      return fansList.size();
    }
  }

  private class FanViewHolder extends RecyclerView.ViewHolder {

    private SimpleDraweeView avatarView;
    private TextView nameView;
    private View nameLineView;
    private TextView jobView;
    private TextView companyView;

    public FanViewHolder(View itemView) {
      super(itemView);
      avatarView = (SimpleDraweeView) itemView.findViewById(R.id.avatar);
      nameView = (TextView) itemView.findViewById(R.id.name);
      nameLineView = itemView.findViewById(R.id.name_line);
      jobView = (TextView) itemView.findViewById(R.id.job);
      companyView = (TextView) itemView.findViewById(R.id.company_name);

      itemView.setOnClickListener(v -> {
        // getAdapterPosition returns a negative value when the holder has no position, and the
        // list may have shrunk after a refresh, so the index is checked before use.
        int position = getAdapterPosition();
        if (position >= 0 && position < fansList.size()) {
          EmployeeDetailActivity.launch(CompanyFansActivity.this, fansList.get(position).getUserId(), 0);
        }
      });
    }
  }
}
