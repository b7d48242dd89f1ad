/*
 * Shows a guide offering gold to new users and for certification: the first text is formatted with
 * the static goldReward, the second has a part highlighted by CommonUtils.highlightText, and the
 * two buttons get FinishGuideClick and CertificationClick, each holding this activity.
 */
package com.fennovia.android.ui.guide;

import android.os.Bundle;
import android.widget.TextView;

import com.fennovia.android.R;

import dream.base.ui.DreamApp;

import app.base.BaseActivity;
import app.chat.text.CommonUtils;
import app.guide.CertificationClick;
import app.guide.FinishGuideClick;

/**
 * Edit user name/ profile guide
 */
public class EditUserInfoGuideActivity extends BaseActivity {

    /**
     * Static, so both values outlive any one instance; goldReward is read once in onCreate and is
     * 0 unless set before launch.
     */
    public static boolean rewardClaimed;
    public static int goldReward;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_guide);

        TextView newUserGetGold = (TextView) findViewById(R.id.new_user_get_gold);
        newUserGetGold.setText(DreamApp.getFormattedString(R.string.new_user_get_gold, goldReward));

        TextView certificationReward = (TextView) findViewById(R.id.certification_reward);
        // Both strings are formatted with the fixed amount 10, independent of goldReward, then
        // passed as full text and highlighted part with a color.
        String goldText = DreamApp.getFormattedString(R.string.certification_reward, 10);
        String myColor = DreamApp.getFormattedString(R.string.certification_reward_light, 10);
        CharSequence charSequence = CommonUtils.highlightText(goldText, myColor, 0xFF0BCD27, 1.0F, true);
        certificationReward.setText(charSequence);

        findViewById(R.id.cancel).setOnClickListener(new FinishGuideClick(this));
        findViewById(R.id.ok).setOnClickListener(new CertificationClick(this));
    }

    @Override
    public boolean useLightStatusBar() {
        return true;
    }
}
