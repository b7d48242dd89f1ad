package app.main.ui.page.personal;

import android.view.View;

import com.fennovia.android.ui.personal.EmployeeView;

/**
 * Retry button of the network-error layout: reloads the employee list with its hints.
 */
public final class EmployeeRetryClickListener implements View.OnClickListener {

    public final EmployeeView employeeView;

    public EmployeeRetryClickListener(EmployeeView employeeView) {
        this.employeeView = employeeView;
    }

    @Override
    public void onClick(View v) {
        employeeView.refreshLayout.setRefreshing(true);
        employeeView.loadEmployees(true);
    }
}
