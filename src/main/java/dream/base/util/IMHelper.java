package dream.base.util;

import android.net.Uri;

import dream.base.ui.DreamApp;
import dream.base.utils.RongCloudUtils;

import io.rong.imlib.model.Conversation;

/**
 * What the chat screens opened from outside need from the IM side.
 */
public class IMHelper {

    /**
     * A screen opened from a push may find the IM connection down, so it is made again.
     */
    public static void handlePushIntent() {
        RongCloudUtils.connect();
    }

    /**
     * The conversation list: private, group and public-service chats one by one ("false"), system
     * messages folded into one entry ("true"), as the messages tab shows them.
     */
    public static Uri getConversationListUri() {
        return Uri.parse("rong://" + DreamApp.instance.getApplicationInfo().packageName)
                .buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")
                .build();
    }
}
