/*
 * Receives Huawei push callbacks on top of the Rong HMS push service. Token callbacks are logged,
 * and the overload that also takes a Bundle records a changed token in the shared PushTokens
 * instance and persists it under the "hms_token" key through PushHelper. Incoming messages are
 * only logged.
 */
package com.fennovia.android.push

import android.os.Bundle
import c.m.d.y7.PushHelper
import com.huawei.hms.push.RemoteMessage
import io.rong.push.platform.hms.HMSPushService
import app.session.PushTokens
import app.chat.text.CommonUtils

class CircledInHmsMessageService : HMSPushService() {

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        CommonUtils.logDebug("HmsPush", "onNewToken1 token : $token")
    }

    /**
     * Only this overload updates stored state. The single-argument overload above just logs.
     */
    override fun onNewToken(token: String, bundle: Bundle?) {
        super.onNewToken(token, bundle)
        CommonUtils.logDebug("HmsPush", "onNewToken2 token : $token")
        // 保存华为推送的push token
        val pushTokens = PushTokens.instance
        val tag = PushTokens.TAG
        CommonUtils.logDebug(tag, "saveHmsToken , current token = ${pushTokens.hmsToken} , param token = $token")
        // Blank tokens and repeats of the current token are skipped, so storage is written only on
        // a real change. For example, if hmsToken is "abc" and "abc" arrives again, nothing is
        // saved.
        if (!CommonUtils.isBlank(token) && token != pushTokens.hmsToken) {
            CommonUtils.logInfo(tag, "Acme push : hms token changed")
            pushTokens.hmsToken = token
            PushHelper.saveString("hms_token", token)
        }
    }

    /**
     * super is not called here, so the base class's handling of the message does not run. The
     * override only writes the message's fields to the debug log.
     */
    override fun onMessageReceived(msg: RemoteMessage) {
        CommonUtils.logDebug("HmsPush", "onMessageReceived is called")

        // 获取消息内容
        CommonUtils.logDebug(
            "HmsPush", ("getData: ${msg.data}        \n" +
                    "            getFrom: ${msg.from}        \n" +
                    "            getTo: ${msg.to}        \n" +
                    "            getMessageId: ${msg.messageId}\n" +
                    "            getSendTime: ${msg.sentTime}           \n" +
                    "            getDataMap: ${msg.dataOfMap}\n" +
                    "            getMessageType: ${msg.messageType}   \n" +
                    "            getTtl: ${msg.ttl}        \n" +
                    "            getToken: ${msg.token}").trimIndent()
        )
    }
}
