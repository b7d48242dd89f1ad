/*
 * Applies the result of a pin or unpin request. isTop holds the state that was requested. On
 * success it becomes the activity's flag and top switch icon; on error it picks between the
 * top_fail and cancel_top_fail toasts.
 */
package app.conversation;

import app.chat.text.CommonUtils;

import com.fennovia.android.R;
import com.fennovia.android.ui.message.ConversationSettingActivity;

import io.rong.imlib.RongIMClient;

public class ConversationTopCallback extends RongIMClient.ResultCallback<Boolean> {

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        CommonUtils.showToast(this.isTop ? R.string.top_fail : R.string.cancel_top_fail);
    }

    public final boolean isTop;
    public final ConversationSettingActivity activity;

    public ConversationTopCallback(ConversationSettingActivity activity, boolean isTop) {
        this.activity = activity;
        this.isTop = isTop;
    }

    @Override
    public void onSuccess(Boolean result) {
        // The new flag comes from isTop, not from the Boolean result value.
        this.activity.flag = this.isTop;
        this.activity.topSwitch.setImageResource(this.activity.flag ? R.drawable.icon_open : R.drawable.icon_close);
    }
}
