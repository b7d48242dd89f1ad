/*
 * Takes the AdminInfo result of a request and lays out the claim screen to match it. If the result
 * holds admin data, the admin title and card are shown and filled with the avatar, name, optional
 * job and company, and the has-admin prompt replaces the no-admin one. If there is no data, the
 * card stays hidden and the no-admin prompt and claimLayout are shown. It also writes the
 * activity's isSubmitting flag, which ClaimCompanySubmitClickListener checks before it sends
 * anything.
 */
package app.company.info.listeners;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.api.callback.ResultCallback;
import app.chat.text.CommonUtils;

import com.fennovia.android.R;
import com.fennovia.android.bean.AdminInfo;
import com.fennovia.android.ui.company_info.ClaimCompanyActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import dream.base.http.base2.HttpResult;

import retrofit2.Call;
import retrofit2.Response;

public class ClaimCompanyAdminInfoCallback extends ResultCallback {
    public final ClaimCompanyActivity activity;

    public ClaimCompanyAdminInfoCallback(ClaimCompanyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(Call call, Response response, HttpResult httpResult) {
        // The cast assumes the call was made for an AdminInfo result; any other HttpResult subtype
        // throws ClassCastException here.
        AdminInfo adminInfo = (AdminInfo) httpResult;
        AdminInfo.Data data = adminInfo.getData();
        View managerView = this.activity.findViewById(R.id.current_manager_title);
        // 0 is View.VISIBLE and 8 is View.GONE; visibility starts visible and becomes gone only
        // when data is null, matching the title's ternary above.
        int visibility = 0;
        managerView.setVisibility(data != null ? 0 : 8);
        managerView = this.activity.findViewById(R.id.current_manager_layout);
        if (data == null) {
            visibility = 8;
        }
        managerView.setVisibility(visibility);
        if (data != null) {
            // The default avatar drawable is passed to setImageOrResource along with the picture
            // URL.
            CommonUtils.setImageOrResource((SimpleDraweeView) this.activity.findViewById(R.id.avatar), data.getPic(), R.drawable.icon_avatar_def_50);
            TextView textView = (TextView) this.activity.findViewById(R.id.name);
            String text = data.getName();
            textView.setText(text);
            View nameLine = this.activity.findViewById(R.id.name_line);
            textView = (TextView) this.activity.findViewById(R.id.job);
            text = data.getJob();
            // A blank job hides the job view and name_line together, and a non-blank job shows
            // both, so the two views always share one visibility.
            if (CommonUtils.isBlank(text)) {
                nameLine.setVisibility(8);
                textView.setVisibility(8);
            } else {
                nameLine.setVisibility(0);
                textView.setVisibility(0);
                textView.setText(text);
            }
            textView = (TextView) this.activity.findViewById(R.id.company_name);
            text = data.getCompany();
            textView.setText(text);
            this.activity.findViewById(R.id.no_admin_prompt).setVisibility(8);
            this.activity.findViewById(R.id.has_admin_prompt).setVisibility(0);
            // isSubmitting is true only when the admin's user id equals the activity's userId;
            // TextUtils.equals also treats two nulls as equal.
            this.activity.isSubmitting = TextUtils.equals(this.activity.userId, data.getUserId());
        } else {
            // No admin: show the no-admin prompt and reveal claimLayout; isSubmitting keeps
            // whatever value it had.
            this.activity.findViewById(R.id.no_admin_prompt).setVisibility(0);
            this.activity.findViewById(R.id.has_admin_prompt).setVisibility(8);
            this.activity.claimLayout.setVisibility(0);
        }
    }
}
