/*
 * Fills SelectTransferorActivity's employee list from the server reply, working directly on the
 * activity's employees list, adapter and state views. With non-null data the list is replaced and
 * the empty page shown only when nothing came back; a null result leaves the list untouched.
 * onFinish stops the refresh spinner and shows the network layout only for a network error.
 */
package app.business.account.callback

import android.view.View
import com.fennovia.android.bean.EmployeesBean
import com.fennovia.android.ui.business_account.SelectTransferorActivity
import dream.base.http.base2.HttpResult
import app.api.callback.ResultCallback
import retrofit2.Call
import retrofit2.Response

/** 获取转让人列表后回调 */
class TransferorListCallback(private val activity: SelectTransferorActivity) : ResultCallback<HttpResult>() {

    override fun onSuccess(call: Call<HttpResult>?, response: Response<HttpResult>?, httpResult: HttpResult?) {
        (httpResult as EmployeesBean?)?.data?.let {
            with(activity) {
                employees.clear()
                employees.addAll(it)
                adapter.notifyDataSetChanged()
                emptyDataPage2.visibility =
                    if (employees.size == 0) View.VISIBLE else View.INVISIBLE
            }

        }
    }

    override fun onFinish(isSuccess: Boolean, throwable: Throwable?, isNetworkError: Boolean) {
        activity.refreshLayout.isRefreshing = false
        activity.checkNetworkLayout.visibility = if (isNetworkError) View.VISIBLE else View.INVISIBLE
    }
}
