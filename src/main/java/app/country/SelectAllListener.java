/*
 * Returns an "all" choice to the caller and closes the picker. It uses the same country_code and
 * country_name extras as a single pick. The code is set to an empty string and the name to the
 * localized R.string.all label.
 */
package app.country;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fennovia.android.R;
import com.fennovia.android.ui.country.AllCountryActivity;

import dream.base.ui.DreamApp;

public final class SelectAllListener implements View.OnClickListener {
    public final AllCountryActivity activity;

    public SelectAllListener(AllCountryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent data = new Intent();
        data.putExtra("country_code", "");
        data.putExtra("country_name", DreamApp.getLocalizedString(R.string.all));
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
