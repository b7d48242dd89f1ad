/*
 * Reads the input field and the activity's targetLanguage on each click, so a language swap made
 * before the click applies to that request. The request is enqueued, and its answer is written
 * into the activity's resultView by the callback.
 */
package ui.app.translate;

import android.view.View;

import com.fennovia.android.bean.GoogleTranslateParam;
import com.fennovia.android.bean.GoogleTranslateResult;

import app.api.ApiConfig;
import app.api.callback.ResultCallback;
import dream.base.translate.TestFreeTranslateActivity;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Sends the typed text to the translation service in the activity's target language and shows
 * the answer. A blank input sends nothing.
 */
public class TranslateClickListener implements View.OnClickListener {
    private final TestFreeTranslateActivity activity;

    public TranslateClickListener(TestFreeTranslateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Trimming makes input of only whitespace count as blank, and it is the trimmed text that
        // gets sent.
        String text = activity.inputField.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        ApiConfig.tradeApi.translateByGoogle(new GoogleTranslateParam(text, activity.targetLanguage))
                .enqueue(new ResultCallback<GoogleTranslateResult>() {
                    @Override
                    public void onSuccess(Call<GoogleTranslateResult> call, Response<GoogleTranslateResult> response, GoogleTranslateResult result) {
                        // A null result empties resultView instead of leaving the previous
                        // translation shown.
                        activity.resultView.setText(result == null ? "" : result.getDatas());
                    }
                });
    }
}
