/*
 * Announces on the default EventBus that the user's data changed, by posting a LabelHolder that
 * carries the user's id.
 */
package app.ui.listener;

import app.common.model.LabelHolder;

import org.greenrobot.eventbus.EventBus;

public final class RefreshUserEventRunnable implements Runnable {
    public final DeleteConversationCallback host;

    public RefreshUserEventRunnable(DeleteConversationCallback host) {
        this.host = host;
    }

    @Override
    public final void run() {
        // The id is read through the host's activity when the runnable runs, not when it is built.
        EventBus.getDefault().post(new LabelHolder(host.activity.userData.getUserId()));
    }
}
