/*
 * Contacts tab listing the colleagues in the signed-in user's company. loadEmployees checks the
 * session in AccountManager and shows a prompt page when no company is chosen; otherwise it
 * fetches the list and replaces employees, which EmployeeAdapter reads by position. A super
 * account sees a claim icon on each row: tapping it claims an unclaimed employee, or cancels a
 * claim after a confirm dialog. Both paths reload the list with the refresh spinner showing.
 * setRefreshLayout must be called before loadEmployees or any claim action, because every path
 * calls the refresh layout directly.
 */
package com.fennovia.android.ui.contacts;

import android.content.Context;
import android.content.Intent;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovia.android.R;
import com.fennovia.android.bean.EmployeesBean;
import com.fennovia.android.bean.UserData;
import com.fennovia.android.ui.personal.MyInfoActivity;
import com.fennovia.android.ui.user_home.UserHomeActivity;
import com.fennovia.android.ui.query_circle.search.EmptyDataPage;
import com.facebook.drawee.view.SimpleDraweeView;

import dream.base.manager.EventTracker;
import app.session.AccountManager;
import app.api.ApiConfig;
import dream.base.http.ApiClient;
import dream.base.dialog.ConfirmDialog;
import app.chat.text.CommonUtils;
import dream.base.util.StringUtils;
import dream.base.util.ToastUtils;
import app.api.callback.ResultCallback;
import dream.base.http.base2.HttpResult;
import dream.base.ui.DreamApp;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class EmployeeView extends FrameLayout {

    private LayoutInflater inflater;
    private SwipeRefreshLayout refreshLayout;
    private EmptyDataPage notSelectCompanyPage;
    private EmptyDataPage emptyPage;
    private EmployeeAdapter adapter;
    /**
     * Replaced as a whole by each successful load rather than changed in place; it starts empty,
     * so the adapter reports zero rows before the first response.
     */
    private List<EmployeesBean.Data> employees = new ArrayList<>();
    /**
     * Refreshed from the user data on each load and read while binding, so rows show the claim
     * icon only after a load has seen a super account.
     */
    private boolean superAccount;

    public EmployeeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        // The adapter is built before inflation finishes, so it is ready when onFinishInflate
        // attaches it.
        adapter = new EmployeeAdapter();
    }

    @Override
    protected void onFinishInflate() {
        // Child views exist only once inflation has finished, so all lookups happen here instead
        // of in the constructor.
        super.onFinishInflate();

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        notSelectCompanyPage = findViewById(R.id.not_select_company);
        notSelectCompanyPage.setTitle(R.string.not_select_company);
        notSelectCompanyPage.setClickInfo(R.string.select_company, v -> getContext()
                .startActivity(new Intent(getContext(), MyInfoActivity.class)));
        notSelectCompanyPage.hideTopDivider();
        // Both empty pages start INVISIBLE, keeping their layout space without being drawn;
        // loadEmployees switches them on and off.
        notSelectCompanyPage.setVisibility(INVISIBLE);

        emptyPage = findViewById(R.id.empty_page);
        emptyPage.setTitle(R.string.employee_empty);
        emptyPage.setInfo("暂无同事注册或者注册后未选择公司");
        emptyPage.hideTopDivider();
        emptyPage.setVisibility(INVISIBLE);
    }

    public void setRefreshLayout(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    /**
     * checkData only decides whether a toast explains why nothing loads; the claim callbacks pass
     * false so their reloads stay silent. Every early return stops the refresh spinner, so a
     * pull-to-refresh never stays spinning.
     */
    public void loadEmployees(boolean checkData) {
        UserData userData = AccountManager.instance.userData;
        if (userData == null) {
            if (checkData) {
                ToastUtils.show(R.string.login_please);
            }
            refreshLayout.setRefreshing(false);
            return;
        }

        // Only the exact string "1" marks a super account; null or any other value does not.
        superAccount = "1".equals(userData.getSuperAccount());

        String companyCode = userData.getCompanyCode();
        if (StringUtils.isEmpty(companyCode)) {
            if (checkData) {
                ToastUtils.show(R.string.not_select_company);
            }
            notSelectCompanyPage.setVisibility(VISIBLE);
            refreshLayout.setRefreshing(false);
            return;
        }

        // The prompt page is hidden before the request, so after the user picks a company, the
        // next load clears it.
        notSelectCompanyPage.setVisibility(INVISIBLE);

        ApiConfig.userApi2.getEmployees(companyCode, 1)
                .enqueue(new ResultCallback<EmployeesBean>() {
                    @Override
                    public void onSuccess(Call<EmployeesBean> call, Response<EmployeesBean> response, EmployeesBean result) {
                        // The response list becomes the adapter's data before notifying, and the
                        // empty page is shown exactly when that list has no entries.
                        employees = result.getData();
                        adapter.notifyDataSetChanged();
                        emptyPage.setVisibility(employees.size() == 0 ? VISIBLE : INVISIBLE);
                    }

                    @Override
                    public void onFinish(boolean success, Throwable error, boolean networkIssue) {
                        super.onFinish(success, error, networkIssue);
                        // The spinner stops here for both outcomes of the request, after the
                        // superclass's finishing step.
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Records a tracking event, then claims the user. On success it shows a toast, turns the
     * spinner on so the reload is visible, and reloads silently. Only onSuccess is overridden, so
     * a failed claim leaves the list untouched here.
     */
    private void claimEmployee(String userId) {
        EventTracker.getInstance().track("claimEmployee");
        ApiClient.getService().claimEmployee(userId)
                .enqueue(new ResultCallback<HttpResult>() {
                    @Override
                    public void onSuccess(Call<HttpResult> call, Response<HttpResult> response, HttpResult result) {
                        ToastUtils.show(R.string.claim_success);
                        refreshLayout.setRefreshing(true);
                        loadEmployees(false);
                    }
                });
    }

    /**
     * Cancelling a claim needs confirmation, while claiming does not; choosing cancel in the
     * dialog does nothing here.
     */
    private void confirmCancelClaim(String userId) {
        ConfirmDialog dialog = new ConfirmDialog(getContext());
        dialog.setMessage((CharSequence) DreamApp.getResString(R.string.cancel_claim_hint));
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(ConfirmDialog dialog) {
                cancelClaim(userId);
            }

            @Override
            public void onCancel(ConfirmDialog dialog) {
            }
        });
        dialog.show();
    }

    private void cancelClaim(String userId) {
        ApiClient.getService().cancelClaim(userId).enqueue(
                new ResultCallback<HttpResult>() {
                    @Override
                    public void onSuccess(Call<HttpResult> call, Response<HttpResult> response, HttpResult result) {
                        ToastUtils.show(R.string.cancel_claim_success);
                        refreshLayout.setRefreshing(true);
                        loadEmployees(false);
                    }
                }
        );
    }

    /**
     * Binds rows straight from the employees field, so it always reflects the last list assigned
     * by a load.
     */
    private class EmployeeAdapter extends RecyclerView.Adapter<EmployeeViewHolder> {

        @Override
        public EmployeeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new EmployeeViewHolder(inflater.inflate(R.layout.item_employee, parent, false));
        }

        @Override
        public void onBindViewHolder(EmployeeViewHolder holder, int position) {
            EmployeesBean.Data data = employees.get(position);
            CommonUtils.setImage(data.getPicUrl(), holder.avatar);
            holder.nameText.setText(data.getName());
            // Both branches set the separator and the job view because holders are reused;
            // otherwise a recycled row would keep the previous row's job. INVISIBLE keeps the row
            // layout the same whether or not a job exists.
            if (StringUtils.isEmpty(data.getJob())) {
                holder.nameLine.setVisibility(INVISIBLE);
                holder.jobText.setVisibility(INVISIBLE);
            } else {
                holder.nameLine.setVisibility(VISIBLE);
                holder.jobText.setVisibility(VISIBLE);
                holder.jobText.setText(data.getJob());
            }
            // isRealEmployee drives both the claimed or unclaimed label and, for super accounts,
            // the icon that picks claim or cancel on tap.
            holder.claimStateText.setText(data.isRealEmployee() ? R.string.already_claim : R.string.not_claim);
            if (superAccount) {
                holder.claimIcon.setVisibility(VISIBLE);
                holder.claimIcon.setImageResource(data.isRealEmployee() ?
                        R.drawable.bg_already_claim : R.drawable.bg_not_claim);
            } else {
                // GONE for ordinary accounts removes the icon and its space, so it cannot be
                // tapped.
                holder.claimIcon.setVisibility(GONE);
            }
        }

        @Override
        public int getItemCount() {
            return employees.size();
        }
    }

    private class EmployeeViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView avatar;
        private TextView nameText;
        private View nameLine;
        private TextView jobText;
        private TextView claimStateText;
        private ImageView claimIcon;

        EmployeeViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            nameText = itemView.findViewById(R.id.name);
            nameLine = itemView.findViewById(R.id.name_line);
            jobText = itemView.findViewById(R.id.job);
            claimStateText = itemView.findViewById(R.id.claim_state);
            claimIcon = itemView.findViewById(R.id.claim);

            itemView.setOnClickListener(v -> {
                // getAdapterPosition can return -1 while the list updates, and employees may since
                // have been replaced by a shorter list, so the index is bounds-checked before use.
                int index = getAdapterPosition();
                if (0 <= index && index < employees.size()) {
                    UserHomeActivity.start(getContext(), employees.get(index).getUserId(), 0);
                }
            });
            claimIcon.setOnClickListener(v -> {
                // The same bounds check guards the icon tap; the action then follows the
                // employee's current claim state.
                int index = getAdapterPosition();
                if (0 <= index && index < employees.size()) {
                    EmployeesBean.Data employee = employees.get(index);
                    if (employee.isRealEmployee()) {
                        confirmCancelClaim(employee.getUserId());
                    } else {
                        claimEmployee(employee.getUserId());
                    }
                }
            });
        }
    }
}
