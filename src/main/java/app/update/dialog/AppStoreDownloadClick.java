/*
 * App-store button handler in UpdateDialog. It calls CommonUtils.openAppMarket with the context
 * given at construction.
 */
package app.update.dialog;

import android.content.Context;
import android.view.View;

import app.chat.text.CommonUtils;

public final class AppStoreDownloadClick implements View.OnClickListener {
    public final Context context;

    public AppStoreDownloadClick(Context context) {
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        CommonUtils.openAppMarket(this.context);
    }
}
