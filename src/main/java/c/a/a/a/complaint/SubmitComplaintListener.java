/*
 * Checks and sends a complaint. With no cause selected it only shows a toast. Otherwise it reads
 * the trimmed description and enqueues the complain request for the activity's userId and
 * selectedCause, with ComplaintSubmitCallback handling the reply.
 */
package c.a.a.a.complaint;

import android.view.View;
import android.widget.EditText;

import com.fennovia.android.R;
import com.fennovia.android.ui.complaint.ComplaintActivity;

import app.api.ApiConfig;
import app.chat.text.CommonUtils;

/** 点击提交按钮，提交举报监听 */
public final class SubmitComplaintListener implements View.OnClickListener {
    public final ComplaintActivity activity;

    public SubmitComplaintListener(ComplaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (CommonUtils.isBlank(activity.selectedCause))
            CommonUtils.showToast(R.string.select_complaint_reason);
        else {
            // Trimming turns a description of only spaces into an empty string, and the
            // description is not required, so it is sent either way.
            String desc = ((EditText) activity.findViewById(R.id.input_desc)).getText().toString().trim();
            activity.enqueueCall(ApiConfig.userApi2.complain(activity.userId, activity.selectedCause, desc),
                    new ComplaintSubmitCallback(activity));
        }
    }
}
