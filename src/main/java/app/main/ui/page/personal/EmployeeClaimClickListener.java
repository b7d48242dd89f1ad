/*
 * Click listener on an employee's claim control. It reads the holder's current employee and sends
 * userApi2.claim with that user id. EmployeeChangeCallback then shows the claim message and
 * reloads the list.
 */
package app.main.ui.page.personal;

import android.view.View;

import com.fennovia.android.R;
import com.fennovia.android.bean.EmployeesBean;
import com.fennovia.android.ui.personal.EmployeeView;

import app.api.ApiConfig;

/**
 * Claims the employee as a real employee of the company, then reloads the list.
 */
public final class EmployeeClaimClickListener implements View.OnClickListener {

    public final EmployeeView.EmployeeViewHolder holder;

    public EmployeeClaimClickListener(EmployeeView.EmployeeViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        EmployeesBean.Data employee = holder.getEmployee();
        // A holder with no employee bound does nothing.
        if (employee != null) {
            // Sent at once with no confirm dialog, unlike cancelling a claim or removing an
            // employee.
            ApiConfig.userApi2.claim(employee.getUserId())
                    .enqueue(new EmployeeChangeCallback(holder.getEmployeeView(), R.string.claim_success));
        }
    }
}
