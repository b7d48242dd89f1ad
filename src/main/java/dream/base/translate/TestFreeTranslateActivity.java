/*
 * Android test screen for translation that loads a layout, keeps the input field, result view and
 * language choices in public fields, and passes the activity itself to three click listeners for
 * the source-language, target-language and translate buttons.
 */
package dream.base.translate;

import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennovia.android.R;

import java.util.Locale;

import ui.app.translate.SourceLanguageClickListener;
import ui.app.translate.TargetLanguageClickListener;
import ui.app.translate.TranslateClickListener;

public class TestFreeTranslateActivity extends AppCompatActivity {
    public boolean sourceAutoDetect;
    public boolean languagesSwapped;
    public EditText inputField;
    public TextView resultView;
    /**
     * Defaults are the language tags zh-CN for the source and en for the target.
     */
    public String sourceLanguage = "zh-CN";
    public String targetLanguage = "en";

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        // The layout must be set before any findViewById call, or those lookups return null.
        setContentView(R.layout.activity_test_free_translate);
        inputField = findViewById(R.id.input);
        resultView = findViewById(R.id.result);

        // The device's default locale is logged at error level and also handed to the
        // target-language listener.
        Locale locale = Locale.getDefault();
        Log.e("dream", locale.getCountry() + " - " + locale.getLanguage());

        Button sourceButton = findViewById(R.id.switch_source_language);
        sourceButton.setOnClickListener(new SourceLanguageClickListener(this, sourceButton));

        Button targetButton = findViewById(R.id.switch_to_language);
        targetButton.setOnClickListener(new TargetLanguageClickListener(this, targetButton, locale));

        findViewById(R.id.translate).setOnClickListener(new TranslateClickListener(this));
    }
}
