/*
 * Turns the three counts in the count response into the visibility of three dot views on the
 * activity, one dot per count.
 */
package app.notify

import android.view.View
import app.api.callback.ResultCallback
import com.fennovia.android.bean.VipGoodsNotifyCountBean
import com.fennovia.android.ui.notify.VipGoodsMsgActivity
import retrofit2.Call
import retrofit2.Response

internal class VipGoodsCountCallback(private val activity: VipGoodsMsgActivity) : ResultCallback<VipGoodsNotifyCountBean>() {
    override fun onSuccess(
        call: Call<VipGoodsNotifyCountBean>?,
        response: Response<VipGoodsNotifyCountBean>?,
        result: VipGoodsNotifyCountBean?
    ) {
        // A null result, datas or count reads as 0, and a count of 0 or less hides the dot with
        // INVISIBLE, which keeps its layout space. For example, hottag 2 shows toMeCommentDot.
        val toMeCount = result?.datas?.hottag ?: 0
        activity.toMeCommentDot.visibility = if (toMeCount > 0) View.VISIBLE else View.INVISIBLE
        val myCommentCount = result?.datas?.hottag1 ?: 0
        activity.commentDot.visibility = if (myCommentCount > 0) View.VISIBLE else View.INVISIBLE
        val recommendClientCount = result?.datas?.hottag2 ?: 0
        activity.recommendClientDot.visibility = if (recommendClientCount > 0) View.VISIBLE else View.INVISIBLE
    }
}
