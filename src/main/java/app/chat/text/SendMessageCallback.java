/*
 * Send-message callback for the Rong IM client that ignores attach and success, and logs failures
 * with their error code under the RongCloudUtils tag.
 */
package app.chat.text;

import dream.base.utils.RongCloudUtils;

import app.zalnovo.Logger;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

public final class SendMessageCallback implements IRongCallback.ISendMessageCallback {
    @Override
    public void onAttached(Message message) {}

    @Override
    public void onSuccess(Message message) {}

    @Override
    public void onError(Message message, RongIMClient.ErrorCode e) {
        //消息发送失败
        Logger.withTag(RongCloudUtils.TAG).log(5, null, "sendGroupNickChangedMessage fail = " + e);
    }
}
