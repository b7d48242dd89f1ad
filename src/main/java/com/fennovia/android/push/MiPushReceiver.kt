/*
 * Receives Xiaomi push callbacks by extending the Rong Cloud Mi receiver, and every override calls
 * the parent first. The command-result and register-result callbacks both take the registration ID
 * from a successful register command, keep it in mRegID, store it in PushTokens and then log the
 * outcome. The notification and pass-through overrides do nothing beyond the parent call.
 */
package com.fennovia.android.push

import android.content.Context
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import app.session.PushTokens
import dream.base.utils.LogUtils
import io.rong.push.platform.mi.MiMessageReceiver

class MiPushReceiver : MiMessageReceiver() {

    companion object {
        private val TAG = MiPushReceiver::class.java.simpleName
    }

    /**
     * Last registration ID this receiver instance has seen. It stays null until a successful
     * register result arrives, and it is the value the log lines print.
     */
    private var mRegID: String? = null

    override fun onNotificationMessageArrived(context: Context?, message: MiPushMessage) {
        super.onNotificationMessageArrived(context, message)
    }

    override fun onNotificationMessageClicked(context: Context?, message: MiPushMessage) {
        super.onNotificationMessageClicked(context, message)
    }

    override fun onCommandResult(context: Context?, message: MiPushCommandMessage) {
        super.onCommandResult(context, message)
        if ("register" == message.command) {
            if (message.resultCode == 0L) {
                // A successful result with no arguments returns here, so the log line at the end
                // of the method is skipped in that case.
                val commandArguments = message.commandArguments ?: return
                if (commandArguments.size > 0) {
                    mRegID = commandArguments[0]
                    PushTokens.instance.setMiRegId(mRegID)
                }
            }
        }
        LogUtils.d(TAG, "Push_Token-->MI onCommandResult resultCode = ${message.resultCode} , reg id = $mRegID")
    }

    override fun onReceiveRegisterResult(context: Context?, message: MiPushCommandMessage) {
        super.onReceiveRegisterResult(context, message)
        if ("register" == message.command) {
            if (message.resultCode == 0L) {
                val commandArguments = message.commandArguments ?: return
                if (commandArguments.size > 0) {
                    mRegID = commandArguments[0]
                    PushTokens.instance.setMiRegId(mRegID)
                }
            }
        }
        LogUtils.d(TAG, "Push_Token-->MI onReceiveRegisterResult resultCode = ${message.resultCode} , reg id = $mRegID")
    }

    override fun onReceivePassThroughMessage(context: Context?, message: MiPushMessage) {
        super.onReceivePassThroughMessage(context, message)
    }

}
