/*
 * Runs after the user confirms deleting a friend and sends the delete request for the user shown
 * in UserOperationActivity.
 */
package app.ui.listener;

import app.api.ApiConfig;
import com.fennovia.android.ui.user_home.UserOperationActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DeleteFriendCallback implements Function0 {
    public final UserOperationActivity activity;

    public DeleteFriendCallback(UserOperationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // enqueueCall sends the request; DeleteConversationCallback handles the response for the
        // same activity.
        activity.enqueueCall(ApiConfig.userApi2.delFriend(activity.userData.getUserId()), new DeleteConversationCallback(activity));
        return Unit.INSTANCE;
    }
}
