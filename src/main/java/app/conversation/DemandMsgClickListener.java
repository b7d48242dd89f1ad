/*
 * Opens DemandMsgActivity, building the intent with MessageFragment's context field and starting
 * it through the fragment itself.
 */
package app.conversation;

import android.content.Intent;
import android.view.View;

import com.fennovia.android.ui.notify.DemandMsgActivity;

public final class DemandMsgClickListener implements View.OnClickListener {
    public final MessageFragment owner;

    @Override
    public final void onClick(View view) {
        MessageFragment self = owner;
        Intent intent = new Intent(self.context, DemandMsgActivity.class);
        self.startActivity(intent);
    }

    public DemandMsgClickListener(MessageFragment owner) {
        this.owner = owner;
    }
}
