package app.session;

import android.text.TextUtils;

import c.m.d.y7.PushHelper;

import com.fennovia.android.bean.CountryCollectionData;

import dream.base.ui.DreamApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The countries the signed-in user collected. They are kept on the device, per user, and not on
 * the server; load() reads them again after a sign-in.
 */
public class CountryCache {

    public static final CountryCache instance = new CountryCache();

    private static final String KEY = "country_collection";

    /** May be null until something is loaded or collected. */
    public CountryCollectionData collectionData;

    /** Reads the collection of the signed-in user; nothing saved gives an empty collection. */
    public void load() {
        String json = PushHelper.getString2(AccountManager.instance.getCacheKey() + KEY, "");
        collectionData = TextUtils.isEmpty(json) ? null : DreamApp.gson.fromJson(json, CountryCollectionData.class);
    }

    public void save() {
        PushHelper.saveString(AccountManager.instance.getCacheKey() + KEY, DreamApp.gson.toJson(collectionData));
    }

    /** The collected countries, in the order they were collected; never null. */
    public List<CountryCollectionData.Data> getCountries() {
        if (collectionData == null || collectionData.getCountryList() == null) {
            return new ArrayList<>();
        }
        return collectionData.getCountryList();
    }

    public boolean containsCountryCode(String code) {
        for (CountryCollectionData.Data data : getCountries()) {
            if (TextUtils.equals(data.getCode(), code)) {
                return true;
            }
        }
        return false;
    }

    /** How many countries the user collected. */
    public static int getCount() {
        return instance.getCountries().size();
    }
}
