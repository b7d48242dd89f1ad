/*
 * Handles Xiaomi push callbacks on top of Rong's MiMessageReceiver, and every override calls super
 * before doing its own work. The registration-result callback is the only path that changes state.
 * When it reports result code 0 and the "register" command, its first argument is taken as the
 * regId, and it is stored in PushTokens.miRegId and persisted under "mi_reg_id" if it is not blank
 * and differs from the current value. Other command results, notification arrivals and clicks, and
 * pass-through messages are only logged.
 */
package com.fennovia.android.push

import android.content.Context
import c.m.d.y7.PushHelper
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import io.rong.push.platform.mi.MiMessageReceiver
import app.session.PushTokens
import app.chat.text.CommonUtils

/**
 * 处理小米推送的消息接收器
 *
 */
class CircledInMiMessageReceiver : MiMessageReceiver() {

    companion object {
        /**
         * Tag for this receiver's own logs. Logs about saving the regId use PushTokens.TAG
         * instead.
         */
        const val TAG = "MiMessage"
    }

    override fun onReceiveRegisterResult(context: Context?, cmdMessage: MiPushCommandMessage?) {
        super.onReceiveRegisterResult(context, cmdMessage)

        // A null message returns only after super has already seen it.
        if (cmdMessage == null) {
            return
        }

        // The regId is the first command argument. A null or empty argument list gives null, and
        // the let below then skips saving.
        val command = cmdMessage.command
        val arguments = cmdMessage.commandArguments
        // 注册的regId
        val regId = if (arguments != null && arguments.size > 0) {
            arguments[0]
        } else {
            null
        }
        // 错误码
        if (cmdMessage.resultCode == 0L) {
            // 成功
            if (command != null) {
                // Only "register" is handled. Any other command, or any non-zero result code,
                // leaves PushTokens untouched.
                when (command) {
                    "register" -> {
                        CommonUtils.logDebug(TAG, "onCommandResult , regId : $regId")
                        regId?.let {
                            val pushTokens = PushTokens.instance
                            val tag = PushTokens.TAG
                            CommonUtils.logDebug(
                                tag,
                                "saveMiRegId , current regId = ${pushTokens.miRegId} , param regId = $it"
                            )
                            // Same rule as the other push receivers: a blank or unchanged regId
                            // causes no write. For example, if the stored value is "r1" and "r1"
                            // arrives, nothing is saved.
                            if (!CommonUtils.isBlank(it) && it != pushTokens.miRegId) {
                                CommonUtils.logInfo(tag, "Acme push : mi regId changed")
                                pushTokens.miRegId = it
                                PushHelper.saveString("mi_reg_id", it)
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * 用于设置的回调。
     */
    override fun onCommandResult(context: Context?, cmdMessage: MiPushCommandMessage?) {
        super.onCommandResult(context, cmdMessage)

        if (cmdMessage == null) {
            return
        }

        val command = cmdMessage.command
        val arguments = cmdMessage.commandArguments
        // param and param2 are the first two arguments, each null when the list is too short. For
        // example, an accept-time result with the single argument "08:00" gives param = "08:00"
        // and param2 = null.
        val param = if (arguments != null && arguments.size > 0) {
            arguments[0]
        } else {
            null
        }

        val param2 = if (arguments != null && arguments.size > 1) {
            arguments[1]
        } else {
            null
        }

        if (cmdMessage.resultCode == 0L) {
            // 成功
            if (command != null) {
                // Every branch here only logs. Commands are matched by exact string, so a command
                // spelled differently from these labels reaches the empty else branch.
                when (command) {
                    // 注册
                    "register" -> {
                        CommonUtils.logDebug(TAG, "onCommandResult , regId : $param")
                    }

                    // 设置别名
                    "set-alias" -> {
                        CommonUtils.logDebug(TAG, "onCommandResult, alias : $param")
                    }

                    // 取消别名
                    "unset-alias" -> {
                        CommonUtils.logDebug(TAG, "onCommandResult, alias : $param")
                    }

                    // 设置不接收通知的时间段
                    "accept-time" -> {
                        // For accept-time, the two arguments are logged as start time and end
                        // time.
                        CommonUtils.logDebug(TAG, "onCommandResult, startTime : $param , endTime : $param2")
                    }

                    // 取消订阅主题
                    "unsubscibe-topic" -> {
                        CommonUtils.logDebug(TAG, "onCommandResult, topic : $param")
                    }

                    // 订阅主题
                    "subscribe-topic" -> {
                        CommonUtils.logDebug(TAG, "onCommandResult, topic : $param")
                    }

                    else -> {
                    }
                }
            }
        }
    }

    /**
     * 通知到达回调。
     */
    override fun onNotificationMessageArrived(context: Context?, message: MiPushMessage?) {
        super.onNotificationMessageArrived(context, message)
        // message may be null, and the safe call then logs "null" as the content instead of
        // throwing.
        CommonUtils.logDebug("MiMessage", "onNotificationMessageArrived , content : ${message?.content} , msg : $message")
    }

    /**
     * 通知点击回调。
     */
    override fun onNotificationMessageClicked(context: Context?, message: MiPushMessage?) {
        super.onNotificationMessageClicked(context, message)
        CommonUtils.logDebug("MiMessage", "onNotificationMessageClicked , content : ${message?.content} , msg : $message")
    }

    /**
     * 透传消息的回调。
     */
    override fun onReceivePassThroughMessage(context: Context?, message: MiPushMessage?) {
        super.onReceivePassThroughMessage(context, message)
        CommonUtils.logDebug("MiMessage", "onReceivePassThroughMessage , content : ${message?.content} , msg : $message")
    }
}
