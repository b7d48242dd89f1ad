/*
 * Shows a complaint form for the user id passed in the launch intent, with six cause rows and a
 * send action in the top bar. Each cause row and the send button get a listener built around this
 * activity. selectCause records the chosen cause and keeps at most one marker view visible. The
 * fields userId and selectedCause hold what the form has collected.
 */
package com.fennovia.android.ui.complaint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import c.a.a.a.complaint.ReasonFiveListener;
import c.a.a.a.complaint.ReasonFourListener;
import c.a.a.a.complaint.ReasonOneListener;
import c.a.a.a.complaint.ReasonSixListener;
import c.a.a.a.complaint.ReasonThreeListener;
import c.a.a.a.complaint.ReasonTwoListener;
import c.a.a.a.complaint.SubmitComplaintListener;

import com.fennovia.android.R;
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout;

import app.base.BaseActivity;
import app.chat.text.CommonUtils;

public class ComplaintActivity extends BaseActivity {

    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, ComplaintActivity.class);
        intent.putExtra("user_id", userId);
        context.startActivity(intent);
    }

    public String userId;

    public View currentCauseView;
    /**
     * Null until the first selectCause call.
     */
    public String selectedCause;

    @Override
    public boolean useLightStatusBar() {
        return true;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userId = getIntent().getStringExtra("user_id");
        // start never sets show_title, so launches through start fall back to the complaint_reason
        // title, as does a blank value.
        String showTitle = getIntent().getStringExtra("show_title");

        setContentView(R.layout.activity_complaint);

        TopWhiteAreaLayout topArea = findViewById(R.id.top_area);
        topArea.setActivityBack(this);

        if (CommonUtils.isBlank(showTitle))
            topArea.setTitle(R.string.complaint_reason);
        else
            topArea.setTitle(showTitle);

        topArea.getRightTxtView().setText(R.string.send);
        topArea.getRightTxtView().setOnClickListener(new SubmitComplaintListener(this));

        applyTopPadding(null, topArea, topArea);

        findViewById(R.id.cause1).setOnClickListener(new ReasonOneListener(this));
        findViewById(R.id.cause2).setOnClickListener(new ReasonTwoListener(this));
        findViewById(R.id.cause3).setOnClickListener(new ReasonThreeListener(this));
        findViewById(R.id.cause4).setOnClickListener(new ReasonFourListener(this));
        findViewById(R.id.cause5).setOnClickListener(new ReasonFiveListener(this));
        findViewById(R.id.cause6).setOnClickListener(new ReasonSixListener(this));
    }

    /**
     * Hides the previously chosen marker before showing the new one, so at most one marker is
     * visible. Choosing the same view again hides it and then re-shows it, leaving it visible.
     */
    public final void selectCause(View currentView, String causeStr) {
        if (this.currentCauseView != null) {
            this.currentCauseView.setVisibility(View.GONE);
        }

        currentView.setVisibility(View.VISIBLE);
        this.currentCauseView = currentView;
        this.selectedCause = causeStr;
    }

}
