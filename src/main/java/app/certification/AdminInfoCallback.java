/*
 * Handles the admin-info lookup for MeFragment. If the response carries data, it shows a tip
 * dialog with a single acknowledge button. If not, it shows a confirm dialog whose action is a
 * ClaimCompanyAction bound to this callback, and that action later reads owner to open the claim
 * screen.
 */
package app.certification;

import android.app.Dialog;
import android.widget.TextView;

import com.fennovia.android.R;
import com.fennovia.android.bean.AdminInfo;

import app.api.callback.ResultCallback;
import c.m.d.y7.PushHelper;

import dream.base.ui.DreamApp;

import retrofit2.Call;
import retrofit2.Response;

public class AdminInfoCallback extends ResultCallback<AdminInfo> {

    /**
     * Read back by ClaimCompanyAction for its context and for starting the claim activity.
     */
    public final MeFragment owner;

    @Override
    public void onSuccess(Call<AdminInfo> call, Response<AdminInfo> response, AdminInfo result) {
        // The branch depends only on whether getData() is null, not on what it contains.
        if (result.getData() != null) {
            String tip = DreamApp.getLocalizedString(R.string.cannot_watch_account);
            String confirm = DreamApp.getLocalizedString(R.string.i_know);
            PushHelper.showTipDialog(owner.context, tip, 260, confirm, null, 16);
        } else {
            String tip = DreamApp.getLocalizedString(R.string.claim_watch_account);
            Dialog dialog = PushHelper.showConfirmDialog(owner.context,
                    tip, null, null, new ClaimCompanyAction(this));
            // 设置按钮字体颜色
            TextView cancelView = dialog.findViewById(R.id.cancel);
            // Sets the cancel button text to opaque dark grey; the dialog layout must contain
            // R.id.cancel, or findViewById returns null and this call throws.
            cancelView.setTextColor(0xFF333333);
        }
    }

    public AdminInfoCallback(MeFragment owner) {
        this.owner = owner;
    }
}
