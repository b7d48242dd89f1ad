/*
 * Shows a four-column grid of recommended companies read from the static companies list, which
 * must be filled before this activity starts. Each bind and each click reads that list directly by
 * position. Tapping a cell opens the company home page for the company at the holder's current
 * position. The back button finishes the activity.
 */
package com.fennovia.android.ui.query_circle.recommend_company;

import com.fennovia.android.ui.company_home.CompanyHomeActivity;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.fennovia.android.R;
import com.fennovia.android.bean.RecommendData;
import com.fennovia.android.ui.query_circle.recommend.CompanyHolder;

import app.base.BaseActivity;

import java.util.List;

/**
 * Recommend Company Activity
 */

public class RecommendCompanyActivity extends BaseActivity {
    /**
     * Shared static list; getItemCount treats null as an empty grid, but bindCompany and the click
     * handler assume it is non-null once items exist.
     */
    public static List<RecommendData.CompanyInfo> companies;
    private LayoutInflater inflater;
    private RecommendCompanyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_company);

        findViewById(R.id.back).setOnClickListener(v -> finish());

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Stops the grid from dispatching nested scroll events to a scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4, LinearLayoutManager.VERTICAL,
                false));
        adapter = new RecommendCompanyAdapter();
        recyclerView.setAdapter(adapter);
        // The inflater is assigned after setAdapter, but RecyclerView creates holders only during
        // a later layout pass, so it is set before onCreateViewHolder uses it.
        inflater = LayoutInflater.from(this);
    }

    private class RecommendCompanyAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createCompanyHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindCompany((CompanyHolder) holder, position);
        }

        /**
         * The listener is attached once per holder, and the position is resolved at click time
         * because holders are recycled. The range check rejects NO_POSITION (-1) and positions
         * past a shorter list.
         */
        public CompanyHolder createCompanyHolder(ViewGroup parent, int viewType) {
            final CompanyHolder companyHolder = new CompanyHolder(inflater.inflate(R.layout
                    .type_company_item, parent, false));
            companyHolder.itemView.setOnClickListener(v -> {
                int pos = companyHolder.getAdapterPosition();
                if (pos >= 0 && pos < companies.size()) {
                    RecommendData.CompanyInfo company = companies.get(pos);
                    CompanyHomeActivity.start(RecommendCompanyActivity.this, company.getCode());
                }
            });

            return companyHolder;
        }

        /**
         * Reads the shared list at bind time, so edits to it appear only after the adapter is
         * notified.
         */
        public void bindCompany(CompanyHolder holder, int pos) {
            RecommendData.CompanyInfo company = companies.get(pos);
            holder.iconLayout.setCompanyIcon(company.getPicUrl(), company.getName());
            holder.nameView.setText(company.getName());
        }

        @Override
        public int getItemCount() {
            return companies == null ? 0 : companies.size();
        }
    }
}
