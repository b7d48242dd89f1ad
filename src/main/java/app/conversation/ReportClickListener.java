/*
 * Opens ComplaintActivity to report the settings activity's target. It passes targetId as
 * "user_id" and the localized report string as "show_title".
 */
package app.conversation;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fennovia.android.R;
import com.fennovia.android.ui.complaint.ComplaintActivity;
import com.fennovia.android.ui.message.ConversationSettingActivity;

import dream.base.ui.DreamApp;

public final class ReportClickListener implements View.OnClickListener {
    public final ConversationSettingActivity activity;

    @Override
    public final void onClick(View v) {
        Context context = this.activity;
        String targetId = activity.targetId;
        int reportMsg = R.string.report;
        // The title is resolved through DreamApp.getLocalizedString when the click happens, not
        // when the listener is built.
        String title = DreamApp.getLocalizedString(reportMsg);
        Intent intent = new Intent(context, ComplaintActivity.class);
        intent.putExtra("user_id", targetId);
        intent.putExtra("show_title", title);
        context.startActivity(intent);
    }

    public ReportClickListener(ConversationSettingActivity activity) {
        this.activity = activity;
    }
}
