package ui.app.translate;

import android.view.View;
import android.widget.Button;

import java.util.Locale;

import dream.base.translate.TestFreeTranslateActivity;

/**
 * Swaps the source and target languages and shows the new target on the button, named in the
 * device's language (the locale the activity read at start).
 */
public class TargetLanguageClickListener implements View.OnClickListener {
    private final TestFreeTranslateActivity activity;
    private final Button button;
    private final Locale locale;

    public TargetLanguageClickListener(TestFreeTranslateActivity activity, Button button, Locale locale) {
        this.activity = activity;
        this.button = button;
        this.locale = locale;
    }

    @Override
    public void onClick(View v) {
        String source = activity.sourceLanguage;
        activity.sourceLanguage = activity.targetLanguage;
        activity.targetLanguage = source;
        activity.languagesSwapped = !activity.languagesSwapped;
        button.setText(Locale.forLanguageTag(activity.targetLanguage).getDisplayName(locale));
    }
}
