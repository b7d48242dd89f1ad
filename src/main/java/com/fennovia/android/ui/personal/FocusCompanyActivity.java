/*
 * Lists the companies the user follows and opens a company's home page when one is tapped.
 * loadFollowedCompanies runs at creation, on pull-to-refresh and on every FollowChangedEvent. Each
 * load replaces the companies list in place and shows the empty page when nothing comes back. The
 * activity registers on the default EventBus in onCreate and unregisters in onDestroy.
 */
package com.fennovia.android.ui.personal;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovia.android.R;
import app.common.model.FollowChangedEvent;
import com.fennovia.android.bean.FollowCompanyBean;
import com.fennovia.android.ui.company_home.CompanyHomeActivity;
import com.fennovia.android.ui.query_circle.search.EmptyDataPage;
import com.facebook.drawee.view.SimpleDraweeView;

import app.chat.text.CommonUtils;
import app.api.ApiConfig;
import app.api.callback.ResultCallback;
import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

public class FocusCompanyActivity extends BaseActivity {
    private SwipeRefreshLayout refreshLayout;
    private FocusCompanyAdapter companyAdapter;
    /**
     * Filled in place, so the adapter always reads the same list object.
     */
    private List<FollowCompanyBean.Data> companies = new ArrayList<>();
    private LayoutInflater inflater;
    private EmptyDataPage emptyPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_focus_company);
        inflater = LayoutInflater.from(this);

        findViewById(R.id.back).setOnClickListener(v -> finish());

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this::loadFollowedCompanies);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        companyAdapter = new FocusCompanyAdapter();
        recyclerView.setAdapter(companyAdapter);

        emptyPage = (EmptyDataPage) findViewById(R.id.empty_page);
        emptyPage.setTitle(R.string.follow_company_empty);
        emptyPage.setInfo("您可以在感兴趣的公司主页里点击关注");
        emptyPage.hideTopDivider();
        emptyPage.setVisibility(View.INVISIBLE);

        loadFollowedCompanies();
        // Turned on by hand because the first load is not started by a pull gesture.
        refreshLayout.setRefreshing(true);
        EventBus.getDefault().register(this);
    }

    /**
     * Any follow change triggers a full reload rather than a patch of the existing list.
     */
    @Subscribe
    public void onFollowCompanyChanged(FollowChangedEvent event) {
        loadFollowedCompanies();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void loadFollowedCompanies() {
        enqueueCall(ApiConfig.tradeApi.getFollowedCompany(), new ResultCallback<FollowCompanyBean>() {
            @Override
            public void onSuccess(Call<FollowCompanyBean> call, Response<FollowCompanyBean> response, FollowCompanyBean result) {
                // Clear, then add, so a reload never duplicates entries.
                companies.clear();
                companies.addAll(result.getDatas());
                companyAdapter.notifyDataSetChanged();
                emptyPage.setVisibility(companies.size() == 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onFinish(boolean success, Throwable error, boolean networkIssue) {
                super.onFinish(success, error, networkIssue);
                // Stops the spinner on success or failure; after a failure the previous list stays
                // on screen.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Raw adapter with a single view type; it passes work to the typed helpers so binding can cast
     * the holder.
     */
    private class FocusCompanyAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createCompanyViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindCompanyViewHolder((FocusCompanyViewHolder) holder, position);
        }

        public FocusCompanyViewHolder createCompanyViewHolder(ViewGroup parent, int viewType) {
            return new FocusCompanyViewHolder(inflater.inflate(R.layout.item_focus_company, parent, false));
        }

        public void bindCompanyViewHolder(FocusCompanyViewHolder holder, int position) {
            FollowCompanyBean.Data companyInfo = companies.get(position);
            CommonUtils.setImage(companyInfo.getPic(), holder.companyImageView);
            holder.companyNameView.setText(companyInfo.getCompanyName());
            CommonUtils.setImage(companyInfo.getCountryIco(), holder.countryIconView);
            holder.countryNameView.setText(companyInfo.getCountry());
        }

        @Override
        public int getItemCount() {
            return companies.size();
        }
    }

    private class FocusCompanyViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView companyImageView;
        private TextView companyNameView;
        private SimpleDraweeView countryIconView;
        private TextView countryNameView;

        public FocusCompanyViewHolder(View itemView) {
            super(itemView);
            companyImageView = (SimpleDraweeView) itemView.findViewById(R.id.company_image);
            companyNameView = (TextView) itemView.findViewById(R.id.company_name);
            countryIconView = (SimpleDraweeView) itemView.findViewById(R.id.icon_country);
            countryNameView = (TextView) itemView.findViewById(R.id.country_name);

            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                // The range check rejects NO_POSITION and an index past a list that a reload has
                // since shortened.
                if (position >= 0 && position < companies.size()) {
                    CompanyHomeActivity.start(FocusCompanyActivity.this, companies.get(position).getCompanyCode());
                }
            });
        }

    }
}
