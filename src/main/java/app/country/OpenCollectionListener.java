/*
 * Opens CollectionActivity from the full country list with an explicit intent. No extras are
 * passed and no result is awaited, so the collection screen stands on its own.
 */
package app.country;

import android.content.Intent;
import android.view.View;

import com.fennovia.android.ui.country.AllCountryActivity;
import com.fennovia.android.ui.country.CollectionActivity;

public final class OpenCollectionListener implements View.OnClickListener {
    public final AllCountryActivity activity;

    public OpenCollectionListener(AllCountryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(activity, CollectionActivity.class));
    }
}
