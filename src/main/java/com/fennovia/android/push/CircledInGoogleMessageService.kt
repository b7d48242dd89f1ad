/*
 * Receives Firebase Cloud Messaging callbacks; every override except onNewToken only delegates to
 * the superclass, so messages, send results and deletions get the default handling. onNewToken
 * keeps a refreshed registration token in the shared PushTokens instance and also saves it under
 * "google_token" through PushHelper, skipping empty or unchanged tokens.
 */
package com.fennovia.android.push

import android.content.Intent
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import app.chat.text.CommonUtils
import c.m.d.y7.PushHelper
import app.session.PushTokens
import app.industry.select.AppUtils

class CircledInGoogleMessageService : FirebaseMessagingService() {
    override fun onMessageSent(msgId: String) {
        super.onMessageSent(msgId)
    }

    override fun onSendError(msgId: String, exception: java.lang.Exception) {
        super.onSendError(msgId, exception)
    }

    override fun onDeletedMessages() {
        super.onDeletedMessages()
    }

    override fun handleIntent(intent: Intent) {
        super.handleIntent(intent)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
    }

    override fun getStartCommandIntent(intent: Intent): Intent {
        return super.getStartCommandIntent(intent)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // Keep the latest token and persist it only when it changed
        val pushManager = PushTokens.instance
        CommonUtils.logDebug(PushTokens.TAG, "saveGoogleToken , current token = ${pushManager.googleToken} , param token = $token")
        // An empty token, or one equal to the value already held in memory, is ignored, so
        // repeated callbacks with the same token write to storage once; the check is against the
        // in-memory value, not the stored one.
        if (!AppUtils.isEmpty(token) && token != pushManager.googleToken) {
            CommonUtils.logDebug(PushTokens.TAG, "exampleApp push : google token changed")
            // Memory is updated before saving, so the next callback already compares against this
            // token.
            pushManager.googleToken = token
            PushHelper.saveString("google_token", token)
        }
    }
}
