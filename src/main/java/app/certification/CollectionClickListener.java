/*
 * Opens CollectionActivity from MeFragment's follow_country entry. Unlike most MeFragment entries,
 * it does not check login state first.
 */
package app.certification;

import android.content.Intent;
import android.view.View;

import com.fennovia.android.ui.country.CollectionActivity;

public final class CollectionClickListener implements View.OnClickListener {
    public final MeFragment fragment;

    public CollectionClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.startActivity(new Intent(fragment.context, CollectionActivity.class));
    }
}
