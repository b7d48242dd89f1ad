/*
 * Official-download button handler. If the build's channel ids contain the checked channel, it
 * downloads the APK inside the app; otherwise it opens the download page URL from
 * ServerEnvironment in a browser.
 */
package app.update.dialog;

import android.content.Context;
import android.view.View;

import app.chat.text.BrowserOpener;
import app.config.ChannelIds;
import app.config.ServerEnvironment;
import app.ui.actions.ApkUpdater;

public final class OfficialDownloadClick implements View.OnClickListener {
    public final UpdateDialog dialog;
    public final Context context;

    public OfficialDownloadClick(UpdateDialog updateDialog, Context context) {
        this.dialog = updateDialog;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        UpdateDialog updateDialog = this.dialog;
        Context context = this.context;
        if (ChannelIds.channelIds.contains("oppo")) {
            // The downloader is created on the first tap and kept on the dialog, so later taps
            // reuse the same ApkUpdater.
            if (updateDialog.downloader == null) {
                updateDialog.downloader = new ApkUpdater(context);
            }
            updateDialog.downloader.startDownload();
            return;
        }
        BrowserOpener.openUrl(context, ServerEnvironment.getDownloadPageUrl());
    }
}
