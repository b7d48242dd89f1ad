/*
 * Employee list for the signed-in user's company, shown in a RecyclerView inside a
 * swipe-to-refresh container that the owner supplies through setRefreshLayout. loadEmployees
 * checks the session, fetches the company's employees, replaces the employees list, and toggles
 * the empty page and the network retry layout; every path ends the refresh spinner.
 * EmployeeAdapter, wrapped in a FooterAdapter, binds each entry. It shows the remove control and
 * the claim or claimed markers according to the current user's super-account flag and the
 * employee's isRealEmployee. Each row's click listeners get the holder, which exposes the outer
 * view and the row's current employee.
 */
package com.fennovia.android.ui.personal;

import app.chat.text.CommonUtils;
import app.main.ui.page.personal.EmployeeClaimClickListener;
import app.main.ui.page.personal.EmployeeClaimedClickListener;
import app.main.ui.page.personal.EmployeeItemClickListener;
import app.main.ui.page.personal.EmployeeRemoveClickListener;
import app.main.ui.page.personal.EmployeeRetryClickListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fennovia.android.R;
import com.fennovia.android.bean.EmployeesBean;
import com.fennovia.android.bean.UserData;
import com.fennovia.android.ui.widget.AvatarLayout;
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout;
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage;

import dream.base.http.base2.HttpResult;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import app.session.AccountManager;
import app.api.ApiConfig;
import app.api.callback.ResultCallback;
import app.ui.recycler.FooterAdapter;

public class EmployeeView extends FrameLayout {

    /**
     * The FooterAdapter wrapping EmployeeAdapter; it is both the adapter set on the RecyclerView
     * and the one notified after a load.
     */
    public FooterAdapter adapter;
    public EmptyDataPage emptyPage;
    public SwipeRefreshLayout refreshLayout;
    public CheckNetworkLayout checkNetworkLayout;

    public LayoutInflater inflater;

    /**
     * Recomputed on each loadEmployees call that finds a user and read during binding, so rows
     * rebound after a load follow the latest value.
     */
    public boolean isSuperAccount;

    /**
     * Starts empty and is replaced, not mutated, by each successful load. Binding, getItemCount
     * and getEmployee all read through this field.
     */
    public List<EmployeesBean.Data> employees = new ArrayList<>();

    public EmployeeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inflater is created before the adapter because EmployeeAdapter uses it to inflate
        // rows.
        inflater = LayoutInflater.from(context);
        adapter = new FooterAdapter<>(inflater,
                new EmployeeAdapter());
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        emptyPage = (EmptyDataPage) findViewById(R.id.empty_page);
        emptyPage.setTitle(R.string.employee_empty);
        emptyPage.setInfo(R.string.not_has_employee_reason);
        // The empty page stays hidden until a load result shows the list is empty.
        emptyPage.setVisibility(View.INVISIBLE);
        
        checkNetworkLayout = (CheckNetworkLayout) findViewById(R.id.check_network);
        // The retry button's listener is given this view.
        checkNetworkLayout.getBtn().setOnClickListener(new EmployeeRetryClickListener(this));
    }
    
    /**
     * Compared with the employee count after a load: the empty page shows only when the list size
     * equals this value, 0.
     */
    public static final int EMPTY_POSITION = 0;

    /**
     * isHint controls only the toasts for a missing user or company. refreshLayout must be set
     * beforehand, because both early returns and onFinish call setRefreshing(false) on it.
     */
    public void loadEmployees(boolean isHint) {
        UserData userData = AccountManager.instance.userData;
        if (userData == null) {
            if (isHint) {
                CommonUtils.showToast(R.string.login_please);
            }
            refreshLayout.setRefreshing(false);
            return;
        } else {
            // Only the exact string "1" marks a super account; null or any other value gives
            // false.
            isSuperAccount = "1".equals(userData.getSuperAccount());
        }

        String companyCode = userData.getCompanyCode();
        // A blank company code stops before any request, with the same spinner reset as in the
        // missing-user case.
        if (CommonUtils.isBlank(companyCode)) {
            if (isHint) {
                CommonUtils.showToast(R.string.not_select_company);
            }
            refreshLayout.setRefreshing(false);
            return;
        }

        ApiConfig.userApi2.getEmployees(companyCode, 1)
                .enqueue(new ResultCallback() {
                    @Override
                    public void onSuccess(Call call,
                                          Response response,
                                          HttpResult resultObj) {
                        EmployeesBean result = (EmployeesBean) resultObj;
                        // The new list replaces the old reference and then the whole adapter is
                        // notified. For example, a result with 0 entries empties the list and
                        // shows the empty page, while 3 entries hide it.
                        employees = result.getData();
                        adapter.notifyDataSetChanged();

                        emptyPage.setVisibility(employees.size()
                                == EMPTY_POSITION ?
                                View.VISIBLE :
                                View.INVISIBLE);
                    }

                    @Override
                    public void onFinish(boolean success, Throwable t, boolean networkIssue) {
                        // The spinner is stopped for every finish the callback reports, whatever
                        // the success flag. The retry layout appears only when a network issue is
                        // reported and is hidden otherwise, including after a later successful
                        // load.
                        refreshLayout.setRefreshing(false);
                        checkNetworkLayout.setVisibility(networkIssue ?
                                View.VISIBLE :
                                View.INVISIBLE);
                    }
                });
    }

    public void setRefreshLayout(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    public class EmployeeAdapter extends
            RecyclerView.Adapter<EmployeeViewHolder> {

        @Override
        public EmployeeViewHolder onCreateViewHolder(ViewGroup parent,
                                                     int viewType) {
            return new EmployeeViewHolder(inflater.inflate(
                    R.layout.item_employee, parent, false));
        }

        @Override
        public void onBindViewHolder(EmployeeViewHolder holder,
                                     int position) {
            // The position indexes employees directly, and getItemCount returns the size of the
            // same list, so positions stay in range while the list is unchanged.
            EmployeesBean.Data employee = employees.get(position);
            holder.avatar.setAvatar(employee.getPicUrl(), false);
            holder.nameView.setText(employee.getName());
            if (CommonUtils.isBlank(employee.getJob())) {
                // A blank job hides the text but keeps its space, because it uses INVISIBLE rather
                // than GONE.
                holder.jobView.setVisibility(View.INVISIBLE);
            } else {
                holder.jobView.setVisibility(View.VISIBLE);
                holder.jobView.setText(employee.getJob());
            }
            // Super accounts see the remove control and the first claim pair; other users see only
            // the second pair. In each case exactly one of claim or claimed is visible: a real
            // employee shows claimed, otherwise claim.
            if (isSuperAccount) {
                holder.removeView.setVisibility(View.VISIBLE);

                holder.claim1View.setVisibility(employee.isRealEmployee() ?
                        View.GONE :
                        View.VISIBLE);
                holder.claimed1View.setVisibility(employee.isRealEmployee() ?
                        View.VISIBLE :
                        View.GONE);

                holder.claim2View.setVisibility(View.GONE);
                holder.claimed2View.setVisibility(View.GONE);
            } else {
                holder.removeView.setVisibility(View.GONE);

                holder.claim1View.setVisibility(View.GONE);
                holder.claimed1View.setVisibility(View.GONE);

                holder.claim2View.setVisibility(employee.isRealEmployee() ?
                        View.GONE :
                        View.VISIBLE);
                holder.claimed2View.setVisibility(employee.isRealEmployee() ?
                        View.VISIBLE :
                        View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return employees.size();
        }

    }

    public class EmployeeViewHolder extends RecyclerView.ViewHolder {
        public AvatarLayout avatar;
        public TextView nameView;
        public TextView jobView;
        public View removeView;
        public View claim1View;
        public View claim2View;
        public View claimed1View;
        public View claimed2View;

        public EmployeeViewHolder(View itemView) {
            super(itemView);
            avatar = (AvatarLayout) itemView.findViewById(R.id.avatar_layout);
            nameView = (TextView) itemView.findViewById(R.id.name);
            jobView = (TextView) itemView.findViewById(R.id.job);

            removeView = itemView.findViewById(R.id.remove);

            claim1View = itemView.findViewById(R.id.claim1);
            claimed1View = itemView.findViewById(R.id.claimed1);
            claim2View = itemView.findViewById(R.id.claim2);
            claimed2View = itemView.findViewById(R.id.claimed2);

            // The listeners get the holder rather than a fixed position, so they can look up the
            // current row through getEmployee. Only the first claim pair gets listeners here.
            itemView.setOnClickListener(new EmployeeItemClickListener(this));
            removeView.setOnClickListener(new EmployeeRemoveClickListener(this));
            claim1View.setOnClickListener(new EmployeeClaimClickListener(this));
            claimed1View.setOnClickListener(new EmployeeClaimedClickListener(this));
        }

        public EmployeeView getEmployeeView() {
            return EmployeeView.this;
        }

        /** The employee of this row, or null while the list is changing. */
        public EmployeesBean.Data getEmployee() {
            // getAdapterPosition gives RecyclerView.NO_POSITION (-1) while the holder has no
            // settled position, and a stale index can exceed a shorter new list. For example,
            // after a reload from 5 to 3 employees, position 4 yields null instead of throwing.
            int pos = getAdapterPosition();
            return pos >= 0 && pos < employees.size() ? employees.get(pos) : null;
        }
    }

}
