package com.fennovia.android.bean;

import java.util.List;

/**
 * The countries the user has collected, kept locally (CountryCache) rather than sent by the
 * server.
 */
public class CountryCollectionData {
    private List<Data> countrylist;

    /**
     * May be null until a list is set.
     */
    public List<Data> getCountryList() {
        return countrylist;
    }

    public void setCountryList(List<Data> countryList) {
        this.countrylist = countryList;
    }

    public static class Data {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
