/*
 * Click handler in MessageFragment that opens VipGoodsMsgActivity. It builds the Intent from the
 * owner's context field and launches it with the owner's startActivity.
 */
package app.conversation;

import android.content.Intent;
import android.view.View;

import com.fennovia.android.ui.notify.VipGoodsMsgActivity;

public final class VipGoodsClickListener implements View.OnClickListener {
    public final MessageFragment owner;

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.owner.context, VipGoodsMsgActivity.class);
        this.owner.startActivity(intent);
    }

    public VipGoodsClickListener(MessageFragment owner) {
        this.owner = owner;
    }
}
