/*
 * A Rong IM result callback that ignores both success and error; it suits calls whose Boolean
 * result needs no handling.
 */
package app.chat.text;

import io.rong.imlib.RongIMClient;

public final class BooleanResultCallback extends RongIMClient.ResultCallback<Boolean> {
    @Override
    public void onSuccess(Boolean bool) {
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
    }
}
