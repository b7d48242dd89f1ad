/*
 * On click, opens the stored text as a web page through BrowserOpener.openWebPage, using the host
 * fragment's context.
 */
package app.ui.listener;

import android.view.View;

import app.chat.text.BrowserOpener;

public final class ShowConfirmDialogClickListener implements View.OnClickListener {

    public final UserInfoFragment host;
    public final String text;

    public ShowConfirmDialogClickListener(UserInfoFragment host, String text) {
        this.host = host;
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        // The three nulls and the two empty strings are passed unchanged; only the context and the
        // text vary.
        BrowserOpener.openWebPage(host.context, text, null, null, null, "", "");
    }
}
