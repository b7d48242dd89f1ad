/*
 * Toggles whether the tapped country is in the collection held by the CountryCache singleton. When
 * the cache already reports the code, every matching entry is removed from collectionData's
 * country list. Otherwise a new entry built from the country's code and content is appended,
 * unless one with that code is already there. In both branches the cache is saved only when the
 * list changed, and a toast reports the outcome. A CountryRequest with the code and the new state
 * is posted on the default EventBus, and then the adapter is refreshed.
 */
package app.country;

import android.text.TextUtils;
import android.view.View;

import com.fennovia.android.R;
import com.fennovia.android.bean.AllCountryBean;
import com.fennovia.android.bean.CountryCollectionData;
import com.fennovia.android.ui.country.AllCountryActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.common.model.CountryRequest;
import org.greenrobot.eventbus.EventBus;
import app.session.CountryCache;
import app.chat.text.CommonUtils;

public final class CollectionToggleListener implements View.OnClickListener {
    public final AllCountryActivity.CountryViewHolder holder;

    public CollectionToggleListener(AllCountryActivity.CountryViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        int pos = holder.getAdapterPosition();
        // An out-of-range position, such as -1 while the row is detached, skips the toggle, but
        // the adapter is still refreshed at the end.
        if (pos >= 0 && pos < holder.activity.filteredCountries.size()) {
            AllCountryBean.Country country = holder.activity.filteredCountries.get(pos);
            // The cache's own membership check picks the direction: a hit takes the removal branch
            // and a miss takes the add branch.
            if (CountryCache.instance.containsCountryCode(country.getCode())) {
                CountryCache cache = CountryCache.instance;
                String code = country.getCode();
                CountryCollectionData collectionData = cache.collectionData;
                // Either level of the collection may be null; then nothing is removed or saved,
                // yet the cancel toast and the false event below are still sent.
                if (collectionData != null) {
                    List<CountryCollectionData.Data> countryList = collectionData.getCountryList();
                    if (countryList != null) {
                        Iterator<CountryCollectionData.Data> iterator = countryList.iterator();
                        boolean removed = false;
                        // The loop runs to the end instead of stopping at the first match, so
                        // every duplicate entry with this code is dropped; removing through the
                        // iterator avoids ConcurrentModificationException.
                        while (iterator.hasNext()) {
                            if (TextUtils.equals(iterator.next().getCode(), code)) {
                                iterator.remove();
                                removed = true;
                            }
                        }
                        if (removed) {
                            cache.save();
                        }
                    }
                }
                CommonUtils.showToast(R.string.cancel_success);
                EventBus.getDefault().post(new CountryRequest(country.getCode(), false));
            } else {
                CountryCache cache = CountryCache.instance;
                String content = country.getContent();
                String code = country.getCode();
                // Missing containers are created lazily and the new list is attached to
                // collectionData before use, so the added entry lands in the cached object that
                // save() writes.
                if (cache.collectionData == null) {
                    cache.collectionData = new CountryCollectionData();
                }
                List<CountryCollectionData.Data> countryList = cache.collectionData.getCountryList();
                if (countryList == null) {
                    countryList = new ArrayList<>();
                    cache.collectionData.setCountryList(countryList);
                }
                // This scan keeps one entry per code; if the code is already present, nothing is
                // saved, but the success toast and the true event still fire.
                boolean exists = false;
                for (CountryCollectionData.Data data : countryList) {
                    if (TextUtils.equals(data.getCode(), code)) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    CountryCollectionData.Data data = new CountryCollectionData.Data();
                    data.setCode(code);
                    // The entry's name comes from the country's content field, not from a separate
                    // name.
                    data.setName(content);
                    countryList.add(data);
                    cache.save();
                }
                CommonUtils.showToast(R.string.collection_success);
                // The boolean is true here and false in the removal branch, telling subscribers
                // the new collected state for this code.
                EventBus.getDefault().post(new CountryRequest(country.getCode(), true));
            }
        }
        // Redrawing every row lets each one re-read the updated collection.
        holder.activity.countryAdapter.notifyDataSetChanged();
    }
}
