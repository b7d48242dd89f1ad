package feature.vip.ui

import android.content.Context
import c.m.d.y7.PushHelper
import com.fennovia.android.R
import dream.base.ui.DreamApp
import dream.base.utils.RongCloudUtils

/**
 * Tells the user that the function belongs to the company membership. Confirming opens the
 * customer-service chat, where the membership is arranged.
 */
fun showCompanyVipDialog(context: Context) {
    PushHelper.showConfirmDialog(context, DreamApp.getStr(R.string.company_vip_function_tip), DreamApp.getStr(R.string.contact_customer), null) {
        RongCloudUtils.startCustomerChat(context, DreamApp.getStr(R.string.circledin_customer))
    }
}
