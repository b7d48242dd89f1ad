/*
 * After the server confirms a delete, removes the row at the index captured when delete was tapped
 * and redraws the list. If that leaves the list empty, a refresh runs 500 ms later.
 */
package app.demand.list

import app.chat.text.MainHandlerHolder
import app.api.callback.ResultCallback
import dream.base.http.base2.HttpResult
import retrofit2.Call
import retrofit2.Response

class DeleteDemandCallback(
    val fragment: BaseDemandListFragment,
    val position: Int
) : ResultCallback<HttpResult>() {

    override fun onSuccess(
        call: Call<HttpResult>?,
        response: Response<HttpResult>?,
        result: HttpResult
    ) {
        fragment.demandList.removeAt(position)
        fragment.adapter.notifyDataSetChanged()
        if (fragment.demandList.size == 0) {
            MainHandlerHolder.mainHandler.postDelayed({
                fragment.loadPage(true)
            }, 500L)
        }
    }
}
