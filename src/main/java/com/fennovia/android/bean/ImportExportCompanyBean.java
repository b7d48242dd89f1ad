/*
 * List of trade partner rows, each with a country, country code, partner, code and import, export,
 * total and difference values. The list getter stores and returns an empty list when none arrived;
 * every row field is a string returned as received, so nulls pass through.
 */
package com.fennovia.android.bean;

import dream.base.http.base2.HttpResult;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class ImportExportCompanyBean extends HttpResult {

    private List<Data> datas;

    public List<Data> getDatas() {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        return datas;
    }


    public class Data {
        private String country;
        private String partner;
        private String countrycode;
        private String code;
        /**
         * Kept as strings, so comparing or summing these values needs parsing first.
         */
        private String importvalue;
        private String exportvalue;
        private String value;
        private String difvalue;

        public String getCountry() {
            return country;
        }

        public String getCode() {
            return code;
        }

        public String getCountrycode() {
            return countrycode;
        }

        public String getPartner() {
            return partner;
        }

        public String getImportvalue() {
            return importvalue;
        }

        public String getExportvalue() {
            return exportvalue;
        }

        public String getValue() {
            return value;
        }

        public String getDifvalue() {
            return difvalue;
        }
    }

}
