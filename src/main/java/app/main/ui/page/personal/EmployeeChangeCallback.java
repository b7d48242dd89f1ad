/*
 * Shared callback for employee changes in EmployeeView. The caller passes the string resource for
 * the success toast. On success, the view's refresh indicator is turned on and its employee list
 * is loaded again.
 */
package app.main.ui.page.personal;

import com.fennovia.android.ui.personal.EmployeeView;

import app.api.callback.ResultCallback;
import app.chat.text.CommonUtils;
import dream.base.http.base2.HttpResult;
import retrofit2.Call;
import retrofit2.Response;

/**
 * After a claim, unclaim or removal succeeds: shows its message and reloads the employees.
 */
public final class EmployeeChangeCallback extends ResultCallback<HttpResult> {

    public final EmployeeView employeeView;
    /**
     * String resource id of the success toast, chosen by the listener that sent the request.
     */
    public final int successRes;

    public EmployeeChangeCallback(EmployeeView employeeView, int successRes) {
        this.employeeView = employeeView;
        this.successRes = successRes;
    }

    @Override
    public void onSuccess(Call<HttpResult> call, Response<HttpResult> response, HttpResult result) {
        CommonUtils.showToast(successRes);
        employeeView.refreshLayout.setRefreshing(true);
        // loadEmployees gets false here, while the retry button passes true.
        employeeView.loadEmployees(false);
    }
}
