/*
 * Handles a tap on a row of the full country list, looked up in filteredCountries by adapter
 * position. In select mode it returns the country's code and name to the calling activity as a
 * RESULT_OK result and finishes it. Otherwise it passes the code to AppUtils.shareCountryPage.
 */
package app.country;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fennovia.android.bean.AllCountryBean;
import com.fennovia.android.ui.country.AllCountryActivity;

import app.industry.select.AppUtils;

public final class CountryItemClickListener implements View.OnClickListener {
    public final AllCountryActivity.CountryViewHolder holder;

    public CountryItemClickListener(AllCountryActivity.CountryViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        int pos = holder.getAdapterPosition();
        if (pos < 0 || pos >= holder.activity.filteredCountries.size())
            return;

        AllCountryBean.Country country = holder.activity.filteredCountries.get(pos);
        if (holder.activity.selectMode) {
            Intent data = new Intent();
            // These extra keys match the ones SelectAllListener sets, so the caller reads a single
            // country and the all choice the same way.
            data.putExtra("country_code", country.getCode());
            data.putExtra("country_name", country.getContent());
            holder.activity.setResult(Activity.RESULT_OK, data);
            holder.activity.finish();
        } else
            AppUtils.shareCountryPage(holder.activity, country.getCode());
    }
}
