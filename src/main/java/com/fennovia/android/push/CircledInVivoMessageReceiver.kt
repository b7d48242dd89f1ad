/*
 * Handles vivo push callbacks on top of Rong's VivoPushMessageReceiver. Each regId is logged, and
 * a new non-blank one is stored in PushTokens.vivoRegId and persisted under "vivo_reg_id".
 */
package com.fennovia.android.push

import android.content.Context
import c.m.d.y7.PushHelper
import io.rong.push.platform.vivo.VivoPushMessageReceiver
import app.session.PushTokens
import app.chat.text.CommonUtils

class CircledInVivoMessageReceiver : VivoPushMessageReceiver() {

    companion object {
        const val TAG = "VivoMessage"
    }

    override fun onReceiveRegId(context: Context?, regId: String?) {
        super.onReceiveRegId(context, regId)
        CommonUtils.logDebug(TAG, "regId : $regId")

        // A null or blank regId returns after super and logging. Because of this, the let below
        // always receives a non-null value.
        if (regId.isNullOrBlank()) {
            return
        }

        regId?.let {
            // 保存token
            val pushTokens = PushTokens.instance
            val tag = PushTokens.TAG
            CommonUtils.logDebug(tag, "saveVivoRegId , current regId = ${pushTokens.vivoRegId} , param regId = $it")
            // If the regId equals the current vivoRegId, no write happens.
            if (!CommonUtils.isBlank(it) && it != pushTokens.vivoRegId) {
                CommonUtils.logDebug(tag, "Acme push : vivo regId changed")
                pushTokens.vivoRegId = it
                PushHelper.saveString("vivo_reg_id", it)
            }
        }
    }
}
