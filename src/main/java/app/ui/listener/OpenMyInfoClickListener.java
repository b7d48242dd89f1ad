/*
 * On click, opens MyInfoActivity by starting it from the host fragment, with the fragment's
 * context used to build the intent.
 */
package app.ui.listener;

import android.content.Intent;
import android.view.View;

import com.fennovia.android.ui.personal.MyInfoActivity;

public final class OpenMyInfoClickListener implements View.OnClickListener {
    public final UserInfoFragment host;

    public OpenMyInfoClickListener(UserInfoFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        host.startActivity(new Intent(host.context, MyInfoActivity.class));
    }
}
