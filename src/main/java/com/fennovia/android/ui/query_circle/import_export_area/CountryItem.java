/*
 * Holds a country's name, code and flag picture address as a small immutable value built from the
 * server's country beans. Being Serializable, a list of these can travel in intent extras or
 * bundles.
 */
package com.fennovia.android.ui.query_circle.import_export_area;

import com.fennovia.android.bean.CompanyGoodsImportExportAreaBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One country of an import or export area: its name, code and flag.
 */
public class CountryItem implements Serializable {

    private final String name;
    private final String code;
    private final String iconUrl;

    public CountryItem(String name, String code, String iconUrl) {
        this.name = name;
        this.code = code;
        this.iconUrl = iconUrl;
    }

    /** A null list gives an empty one. */
    public static ArrayList<CountryItem> fromList(List<CompanyGoodsImportExportAreaBean.Country> countries) {
        ArrayList<CountryItem> items = new ArrayList<>();
        if (countries != null) {
            for (CompanyGoodsImportExportAreaBean.Country country : countries) {
                // Copies the three fields one to one and keeps the input order.
                items.add(new CountryItem(country.getCountry(), country.getCountrycode(), country.getCountryico()));
            }
        }
        return items;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Returns the same value as getIconUrl; both read the one stored address.
     */
    public String getFlagUrl() {
        return iconUrl;
    }
}
