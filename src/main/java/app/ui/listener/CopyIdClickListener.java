/*
 * On click, passes the stored text to BrowserOpener.openLink with the host fragment's context; the
 * clicked view is not used.
 */
package app.ui.listener;

import android.view.View;

import app.chat.text.BrowserOpener;

public final class CopyIdClickListener implements View.OnClickListener {
    public final UserInfoFragment host;
    public final String text;

    public CopyIdClickListener(UserInfoFragment host, String text) {
        this.host = host;
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        BrowserOpener.openLink(host.context, text);
    }
}
