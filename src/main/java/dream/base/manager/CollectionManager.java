package dream.base.manager;

import android.text.TextUtils;

import app.session.CountryCache;

import com.fennovia.android.bean.CountryCollectionData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The countries the user collected, by country code. They live in CountryCache, on the device;
 * each change is saved at once.
 */
public class CollectionManager {

    private static final CollectionManager instance = new CollectionManager();

    public static CollectionManager getInstance() {
        return instance;
    }

    /** The collected countries, in the order they were collected; never null. */
    public List<CountryCollectionData.Data> getCollections() {
        return CountryCache.instance.getCountries();
    }

    public int getCollectionCount() {
        return CountryCache.getCount();
    }

    public boolean isCollected(String code) {
        return CountryCache.instance.containsCountryCode(code);
    }

    /** Adds the country at the end; a country already collected is not added twice. */
    public void add(String name, String code) {
        if (isCollected(code)) {
            return;
        }
        CountryCache cache = CountryCache.instance;
        if (cache.collectionData == null) {
            cache.collectionData = new CountryCollectionData();
        }
        List<CountryCollectionData.Data> list = cache.collectionData.getCountryList();
        if (list == null) {
            list = new ArrayList<>();
            cache.collectionData.setCountryList(list);
        }
        CountryCollectionData.Data data = new CountryCollectionData.Data();
        data.setName(name);
        data.setCode(code);
        list.add(data);
        cache.save();
    }

    public void addCollection(String name, String code) {
        add(name, code);
    }

    public void remove(String code) {
        CountryCache cache = CountryCache.instance;
        if (cache.collectionData == null || cache.collectionData.getCountryList() == null) {
            return;
        }
        Iterator<CountryCollectionData.Data> iterator = cache.collectionData.getCountryList().iterator();
        while (iterator.hasNext()) {
            if (TextUtils.equals(iterator.next().getCode(), code)) {
                iterator.remove();
            }
        }
        cache.save();
    }

    public void removeCollection(String code) {
        remove(code);
    }
}
