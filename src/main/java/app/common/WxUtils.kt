package app.common

import android.content.Context
import com.fennovia.android.R
import dream.base.ui.DreamApp
import dream.base.utils.RongCloudUtils

/**
 * Reaching the customer service, as the sea-plan pages offer it (to apply for the plan or to
 * renew it): the chat with the customer service opens.
 */
object WxUtils {

    @JvmStatic
    fun openCustomerService(context: Context?) {
        context ?: return
        RongCloudUtils.startCustomerChat(context, DreamApp.getResString(R.string.customer))
    }
}
