/*
 * Handles a tap on a row of the collection list. It finds the tapped country by the holder's
 * adapter position in the activity's countries list and passes its code to
 * AppUtils.shareCountryPage.
 */
package app.country;

import android.view.View;

import com.fennovia.android.bean.CountryCollectionData;
import com.fennovia.android.ui.country.CollectionActivity;

import app.industry.select.AppUtils;

public final class CollectionItemClickListener implements View.OnClickListener {
    public final CollectionActivity.CollectionViewHolder holder;

    public CollectionItemClickListener(CollectionActivity.CollectionViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        int pos = holder.getAdapterPosition();
        // getAdapterPosition gives -1 while the row is detached or waiting for layout, so this
        // bounds check drops taps that would otherwise index outside countries.
        if (pos < 0 || pos >= holder.activity.countries.size())
            return;

        CountryCollectionData.Data country = holder.activity.countries.get(pos);
        AppUtils.shareCountryPage(holder.activity, country.getCode());
    }
}
