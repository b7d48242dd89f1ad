/*
 * Picks complaint reason one when its row is tapped: the matching icon view and the localized
 * reason text go to ComplaintActivity.selectCause. The six reason listeners differ only in these
 * two resource ids.
 */
package c.a.a.a.complaint;

import android.view.View;

import com.fennovia.android.R;
import com.fennovia.android.ui.complaint.ComplaintActivity;

import dream.base.ui.DreamApp;

/** 点击投诉原因1监听 */
public final class ReasonOneListener implements View.OnClickListener {
    public final ComplaintActivity activity;

    public ReasonOneListener(ComplaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.selectCause(activity.findViewById(R.id.icon_cause1), DreamApp.getLocalizedString(R.string.complaint_reason1));
    }
}
