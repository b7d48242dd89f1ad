/*
 * Observes Rong IM message sends. Outgoing messages pass through onSend unchanged, and onSent
 * writes debug logs. For a failed send, onSent first logs a fixed note for each of four known
 * error codes. It then logs the content by message type: text body, image remote URI, voice URI or
 * rich-content body, with a generic note for other types.
 */
package app.chat.text;

import app.zalnovo.Logger;
import app.ui.helper.UiHelper;

import dream.base.utils.RongCloudUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public final class RongMessageSendListener implements RongIM.OnSendMessageListener {
    @Override
    public Message onSend(Message message) {
        // The message is returned as it is, with no changes made before sending.
        return message;
    }

    @Override
    public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
        // Other error codes on a failed send produce no reason line, but the content is still
        // logged below.
        if (message.getSentStatus() == Message.SentStatus.FAILED) {
            if (sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_CHATROOM) {
                Logger.config.log("不在聊天室");
            } else if (sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_DISCUSSION) {
                Logger.config.log("不在讨论组");
            } else if (sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_GROUP) {
                Logger.config.log("不在群组");
            } else if (sentMessageErrorCode == RongIM.SentMessageErrorCode.REJECTED_BY_BLACKLIST) {
                Logger.config.log("你在他的黑名单中");
            }
        }
        MessageContent messageContent = message.getContent();
        // The type checks run in this order, and only the first match logs.
        if (messageContent instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) messageContent;
            StringBuilder sb = UiHelper.newBuilderFrom("onSent-TextMessage:");
            sb.append(textMessage.getContent());
            CommonUtils.logDebug(RongCloudUtils.TAG, sb.toString());
        } else if (messageContent instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) messageContent;
            StringBuilder sb2 = UiHelper.newBuilderFrom("onSent-ImageMessage:");
            sb2.append(imageMessage.getRemoteUri());
            CommonUtils.logDebug(RongCloudUtils.TAG, sb2.toString());
        } else if (messageContent instanceof VoiceMessage) {
            VoiceMessage voiceMessage = (VoiceMessage) messageContent;
            StringBuilder sb3 = UiHelper.newBuilderFrom("onSent-voiceMessage:");
            // The voice URI is converted to a string, so it must be non-null here.
            sb3.append(voiceMessage.getUri().toString());
            CommonUtils.logDebug(RongCloudUtils.TAG, sb3.toString());
        } else if (messageContent instanceof RichContentMessage) {
            RichContentMessage richContentMessage = (RichContentMessage) messageContent;
            StringBuilder sb4 = UiHelper.newBuilderFrom("onSent-RichContentMessage:");
            sb4.append(richContentMessage.getContent());
            CommonUtils.logDebug(RongCloudUtils.TAG, sb4.toString());
        } else {
            CommonUtils.logDebug(RongCloudUtils.TAG, "onSent-其他消息，自己来判断处理");
        }
        // False is returned for every message, whatever its status or type.
        return false;
    }
}
