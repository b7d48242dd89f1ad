/*
 * Fills UpdateDialog with the version number and notes from the response, then shows it. A
 * response without version data is ignored silently; this is the only difference from
 * ManualUpdateCheckCallback, which shows a toast in that case.
 */
package app.update.dialog;

import app.api.callback.ResultCallback;
import c.m.d.y7.PushHelper;

import com.fennovia.android.R;
import com.fennovia.android.bean.VersionUpdateInfo;

import dream.base.http.base2.HttpResult;

import retrofit2.Call;
import retrofit2.Response;

public class UpdateCheckCallback extends ResultCallback {
    public final UpdateDialog dialog;

    public UpdateCheckCallback(UpdateDialog updateDialog) {
        this.dialog = updateDialog;
    }

    @Override
    public void onSuccess(Call call, Response response, HttpResult httpResult) {
        VersionUpdateInfo versionUpdateInfo = (VersionUpdateInfo) httpResult;
        VersionUpdateInfo.Data datas = versionUpdateInfo.getDatas();
        if (datas != null) {
            UpdateDialog.showVersionInfo(this.dialog, datas.getVersion(), datas.getRemark());
            // Flag "1" makes the dialog non-dismissable by hiding close and turning off cancel.
            // Other flags save the current time under check_version_time, so a forced update never
            // refreshes that timestamp.
            if ("1".equals(datas.getFlag())) {
                this.dialog.findViewById(R.id.close).setVisibility(8);
                this.dialog.setCancelable(false);
                this.dialog.setCanceledOnTouchOutside(false);
            } else {
                PushHelper.saveLong("check_version_time", System.currentTimeMillis());
            }
            UpdateDialog.applyUpdateType(this.dialog, datas.getUpdate_type());
            this.dialog.show();
        }
    }
}
