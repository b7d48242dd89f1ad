/*
 * Handles a version check the user started. If the response carries version data, it fills in and
 * shows UpdateDialog; if it carries none, it shows an already-latest toast instead of staying
 * silent.
 */
package app.update.dialog;

import app.api.callback.ResultCallback;
import app.chat.text.CommonUtils;
import c.m.d.y7.PushHelper;

import com.fennovia.android.R;
import com.fennovia.android.bean.VersionUpdateInfo;

import dream.base.http.base2.HttpResult;

import retrofit2.Call;
import retrofit2.Response;

public class ManualUpdateCheckCallback extends ResultCallback {
    public final UpdateDialog dialog;

    public ManualUpdateCheckCallback(UpdateDialog updateDialog) {
        this.dialog = updateDialog;
    }

    @Override
    public void onSuccess(Call call, Response response, HttpResult httpResult) {
        VersionUpdateInfo versionUpdateInfo = (VersionUpdateInfo) httpResult;
        VersionUpdateInfo.Data datas = versionUpdateInfo.getDatas();
        if (datas != null) {
            UpdateDialog.showVersionInfo(this.dialog, datas.getVersion(), datas.getRemark());
            // Flag "1" hides the close button and turns off both back-press and outside-touch
            // cancel, so the user cannot dismiss the dialog. Any other flag instead saves the
            // current time under check_version_time.
            if ("1".equals(datas.getFlag())) {
                this.dialog.findViewById(R.id.close).setVisibility(8);
                this.dialog.setCancelable(false);
                this.dialog.setCanceledOnTouchOutside(false);
            } else {
                PushHelper.saveLong("check_version_time", System.currentTimeMillis());
            }
            UpdateDialog.applyUpdateType(this.dialog, datas.getUpdate_type());
            this.dialog.show();
            return;
        }
        CommonUtils.showToast(R.string.already_latest_version);
    }
}
