/*
 * Lists the users who follow a company; the company is identified by the string parameter read
 * through getStringParam. onCreate builds the top bar with its refresh layout, a vertical
 * RecyclerView backed by FansAdapter, and an empty-data page. It then starts the fans request with
 * FanRequestCallback and shows the refresh spinner. FansAdapter renders the public fans list,
 * which starts empty. fans, adapter, refreshLayout, fansCountView and emptyPage are public fields,
 * and the activity itself is passed to FanRefreshListener and FanRequestCallback. Each row's
 * FansViewHolder keeps a reference to the activity for its FanItemClick.
 */
package com.fennovia.android.ui.company_home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.company.detail.FanItemClick;
import app.company.detail.FanRefreshListener;
import app.company.detail.FanRequestCallback;

import com.fennovia.android.R;
import com.fennovia.android.bean.CompanyFansBean;
import com.fennovia.android.ui.widget.AvatarLayout;
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiConfig;
import app.base.BaseActivity;
import app.chat.text.CommonUtils;

public class CompanyFansActivity extends BaseActivity {

    public LayoutInflater inflater;
    public String companyCode;
    /**
     * Starts as an empty list, so the adapter reports zero rows until the list is filled.
     */
    public List<CompanyFansBean.Data> fans = new ArrayList<>();

    public SwipeRefreshLayout refreshLayout;
    public TextView fansCountView;
    public EmptyDataPage2 emptyPage;

    public FansAdapter adapter;
    public static final int DEFAULT_STATE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_fans);
        inflater = LayoutInflater.from(this);

        // Holds the company code used by the request below, so it has to be read before
        // enqueueCall runs.
        companyCode = getStringParam();

        refreshLayout = initTopAreaById(R.string.follow_person);
        refreshLayout.setOnRefreshListener(new FanRefreshListener(this));

        fansCountView = findViewById(R.id.fans_count);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FansAdapter(null);
        recyclerView.setAdapter(adapter);

        emptyPage = findViewById(R.id.empty_page2);
        emptyPage.getInfoView().setText(R.string.company_no_has_fans);
        emptyPage.setBottomSize(1);

        // Starts the load without waiting for it; the spinner is switched on right after this to
        // show that the first request is in flight.
        enqueueCall(ApiConfig.tradeApi.getCompanyFans(companyCode), new FanRequestCallback(this));

        refreshLayout.setRefreshing(true);
    }

    @Override
    public boolean needsLogin() {
        return true;
    }

    @Override
    public boolean useLightStatusBar() {
        return true;
    }

    public class FansViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds the enclosing activity, so FanItemClick, which receives only this holder, can
         * reach it through this field.
         */
        public CompanyFansActivity activity = CompanyFansActivity.this;
        public AvatarLayout avatarLayout;
        public TextView nameView;
        public View nameLine;
        public TextView jobView;
        public TextView companyView;

        public FansViewHolder(View itemView) {
            super(itemView);
            avatarLayout = itemView.findViewById(R.id.avatar_layout);
            nameView = itemView.findViewById(R.id.name);
            nameLine = itemView.findViewById(R.id.name_line);
            jobView = itemView.findViewById(R.id.job);
            companyView = itemView.findViewById(R.id.company_name);

            itemView.setOnClickListener(new FanItemClick(this));
        }
    }


    public class FansAdapter extends RecyclerView.Adapter {

        public FansAdapter(FanRequestCallback fanRequestCallback) {
        }

        @Override
        public int getItemCount() {
            return fans.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FansViewHolder(inflater.inflate(R.layout.item_company_fans, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // onCreateViewHolder only creates FansViewHolder, so every holder bound here is one.
            FansViewHolder fansViewHolder = (FansViewHolder) holder;
            CompanyFansBean.Data fan = fans.get(position);
            fansViewHolder.avatarLayout.setAvatar(fan.getPhoto(), fan.isRealEmployee());

            fansViewHolder.nameView.setText(fan.getNick());

            // Rows are recycled, so both branches set visibility explicitly. INVISIBLE, rather
            // than GONE, keeps the space of the separator and job text, so a blank job leaves the
            // row layout unchanged.
            if (CommonUtils.isBlank(fan.getJob())) {
                fansViewHolder.nameLine.setVisibility(View.INVISIBLE);
                fansViewHolder.jobView.setVisibility(View.INVISIBLE);
            } else {
                fansViewHolder.nameLine.setVisibility(View.VISIBLE);
                fansViewHolder.jobView.setVisibility(View.VISIBLE);

                fansViewHolder.jobView.setText(fan.getJob());
            }

            fansViewHolder.companyView.setText(fan.getCompany());
        }
    }
}
