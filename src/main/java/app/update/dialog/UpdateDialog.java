/*
 * Version update dialog whose constructor wires the app-store, official-download and close
 * buttons. The callbacks call showVersionInfo and applyUpdateType before showing it. The
 * downloader field is filled lazily by OfficialDownloadClick.
 */
package app.update.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import app.config.ChannelIds;
import app.ui.actions.ApkUpdater;

import com.fennovia.android.R;

import dream.base.ui.DreamApp;

public class UpdateDialog extends Dialog {
    public ApkUpdater downloader;

    public UpdateDialog(Context context) {
        super(context, R.style.DreamDialogStyle);
        setContentView(R.layout.dialog_upgrade);
        findViewById(R.id.app_store_download).setOnClickListener(new AppStoreDownloadClick(context));
        findViewById(R.id.official_download).setOnClickListener(new OfficialDownloadClick(this, context));
        findViewById(R.id.close).setOnClickListener(new UpdateDismissClick(this));
    }

    /**
     * Puts the version into the version_name format string and shows the remark as the update
     * notes.
     */
    public static void showVersionInfo(UpdateDialog updateDialog, String str, String str2) {
        ((TextView) updateDialog.findViewById(R.id.version_code)).setText(DreamApp.getFormattedString(R.string.version_name, str));
        ((TextView) updateDialog.findViewById(R.id.update_content)).setText(str2);
    }

    /**
     * Hides one of the two download buttons, and hides empty_view on every branch. The app-store
     * button stays visible only when the channel check fails and the type is "0". For example,
     * type "1" on any channel leaves only the official download.
     */
    public static void applyUpdateType(UpdateDialog updateDialog, String str) {
        if (!ChannelIds.channelIds.contains("oppo")) {
            if ("0".equals(str)) {
                updateDialog.findViewById(R.id.official_download).setVisibility(8);
                updateDialog.findViewById(R.id.empty_view).setVisibility(8);
                return;
            }
            updateDialog.findViewById(R.id.app_store_download).setVisibility(8);
            updateDialog.findViewById(R.id.empty_view).setVisibility(8);
            return;
        }
        updateDialog.findViewById(R.id.app_store_download).setVisibility(8);
        updateDialog.findViewById(R.id.empty_view).setVisibility(8);
    }
}
