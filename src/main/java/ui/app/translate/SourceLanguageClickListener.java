package ui.app.translate;

import android.view.View;
import android.widget.Button;

import dream.base.translate.TestFreeTranslateActivity;

/**
 * Switches the source language between detecting it from the text and the activity's
 * sourceLanguage, and shows the choice on the button.
 */
public class SourceLanguageClickListener implements View.OnClickListener {
    private final TestFreeTranslateActivity activity;
    private final Button button;

    public SourceLanguageClickListener(TestFreeTranslateActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        activity.sourceAutoDetect = !activity.sourceAutoDetect;
        button.setText(activity.sourceAutoDetect ? "auto" : activity.sourceLanguage);
    }
}
