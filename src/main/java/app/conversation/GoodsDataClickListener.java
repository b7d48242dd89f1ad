/*
 * Click handler in MessageFragment that opens GoodsDataMsgActivity. It builds the Intent from the
 * owner's context field and launches it through the owner's startActivity.
 */
package app.conversation;

import android.content.Intent;
import android.view.View;

import com.fennovia.android.ui.notify.GoodsDataMsgActivity;

public final class GoodsDataClickListener implements View.OnClickListener {
    public final MessageFragment owner;

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.owner.context, GoodsDataMsgActivity.class);
        this.owner.startActivity(intent);
    }

    public GoodsDataClickListener(MessageFragment owner) {
        this.owner = owner;
    }
}
