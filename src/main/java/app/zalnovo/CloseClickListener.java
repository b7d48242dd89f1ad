/*
 * Shared, stateless click listener for the window's close button; each click calls
 * CommonUtils.toggleZalnoVo.
 */
package app.zalnovo;

import android.view.View;

import app.chat.text.CommonUtils;

public final class CloseClickListener implements View.OnClickListener {
    public static final CloseClickListener INSTANCE = new CloseClickListener();

    @Override
    public final void onClick(View view) {
        CommonUtils.toggleZalnoVo();
    }
}
