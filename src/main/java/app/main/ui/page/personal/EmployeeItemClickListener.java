/*
 * Click listener on an employee row. It takes the holder's current employee and opens
 * UserHomeActivity for that user id, with 0 as the third argument.
 */
package app.main.ui.page.personal;

import android.view.View;

import com.fennovia.android.bean.EmployeesBean;
import com.fennovia.android.ui.personal.EmployeeView;
import com.fennovia.android.ui.user_home.UserHomeActivity;

/**
 * A tapped row opens that employee's home page.
 */
public final class EmployeeItemClickListener implements View.OnClickListener {

    public final EmployeeView.EmployeeViewHolder holder;

    public EmployeeItemClickListener(EmployeeView.EmployeeViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        EmployeesBean.Data employee = holder.getEmployee();
        // Nothing opens when no employee is bound to the holder.
        if (employee != null) {
            UserHomeActivity.start(v.getContext(), employee.getUserId(), 0);
        }
    }
}
