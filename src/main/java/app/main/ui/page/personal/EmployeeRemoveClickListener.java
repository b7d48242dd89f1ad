/*
 * Click listener on an employee's remove control. A confirm dialog from PushHelper comes first,
 * and only its confirm action sends userApi2.removePerson for the employee's user id.
 * EmployeeChangeCallback then shows the removal message and reloads the list.
 */
package app.main.ui.page.personal;

import android.view.View;

import com.fennovia.android.R;
import com.fennovia.android.bean.EmployeesBean;
import com.fennovia.android.ui.personal.EmployeeView;

import app.api.ApiConfig;
import c.m.d.y7.PushHelper;
import dream.base.ui.DreamApp;
import kotlin.Unit;

/**
 * After a confirm, removes the employee from the company and reloads the list.
 */
public final class EmployeeRemoveClickListener implements View.OnClickListener {

    public final EmployeeView.EmployeeViewHolder holder;

    public EmployeeRemoveClickListener(EmployeeView.EmployeeViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        EmployeesBean.Data employee = holder.getEmployee();
        // Without a bound employee, no dialog is shown.
        if (employee == null) {
            return;
        }
        // The view is captured before the dialog opens, so the confirm action reports to the same
        // EmployeeView even if the holder is rebound meanwhile.
        EmployeeView employeeView = holder.getEmployeeView();
        PushHelper.showConfirmDialog(v.getContext(), DreamApp.getStr(R.string.remove_employee_hint), null, null, () -> {
            ApiConfig.userApi2.removePerson(employee.getUserId())
                    .enqueue(new EmployeeChangeCallback(employeeView, R.string.remove_employee_success));
            // Unit.INSTANCE is the return value the Kotlin function type requires.
            return Unit.INSTANCE;
        });
    }
}
