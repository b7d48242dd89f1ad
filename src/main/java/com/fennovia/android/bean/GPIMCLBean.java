/*
 * Models a list of countries whose entries extend SortableItem with the country name as content.
 * Each entry carries a code, an icon value and a public total count.
 */
package com.fennovia.android.bean;

import dream.base.http.base2.HttpResult;

import java.util.ArrayList;
import java.util.List;

import app.ui.sort.SortableItem;

/**
 * 国别列表
 */
public class GPIMCLBean extends HttpResult {
    private List<Data> datas;

    public List<Data> getDatas() {
        if (this.datas == null)
            this.datas = new ArrayList<>();
        return this.datas;
    }

    public static class Data extends SortableItem {
        public int total;
        private String country;
        /**
         * Starts as an empty string, so getCountryCode gives "" rather than null unless another
         * value replaces it.
         */
        private String countrycode = "";
        private String ico;

        @Override
        public String getContent() {
            // Replaces a null country with "" and stores it, so after this call getCountry also
            // returns "" instead of null.
            if (this.country == null)
                this.country = "";
            return this.country;
        }

        public String getCountry() {
            return this.country;
        }

        public String getCountryCode() {
            return this.countrycode;
        }

        public String getIco() {
            return this.ico;
        }

        public int getTotal() {
            return this.total;
        }
    }
}
