/*
 * Country trade profile: import and export summaries, the largest and smallest partner by value, a
 * year, a trade difference, product names, a VIP flag and a background image path. Nearly all
 * summary figures arrive and stay as strings; only the partner values and the trade difference are
 * held as longs. Getters return fields unchanged, except isVip, which tests for the string 1, and
 * getBackPhoto, which resolves the path to a URL.
 */
package com.fennovia.android.bean;

import com.google.gson.annotations.SerializedName;

import dream.base.util.StringUtils;
import app.api.ApiConfig;
import dream.base.http.base2.HttpResult;

@SuppressWarnings("unused")
public class CountryDetailBean extends HttpResult {


    private Data datas;

    public Data getDatas() {
        return datas;
    }

    public static class Data {

        private String country;
        /**
         * Gson reads the JSON key import into this field, since import cannot be a Java field
         * name.
         */
        @SerializedName("import")
        private ImportExportData importData;
        private ImportExportData export;

        /**
         * Both partner fields share SurplusDeficitData, which pairs a country name with a long
         * value.
         */
        private SurplusDeficitData maxpartner;
        private SurplusDeficitData minpartner;

        private String year;
        /**
         * A primitive long, so a missing key leaves it at 0 rather than null.
         */
        private long tradedif;

        /**
         * May be null when the response has no product list; the getter returns the array itself,
         * so changes to its elements affect this object.
         */
        private String[] productsn;
        private String hasvip;

        private String backphoto;
        private String country_en;

        public ImportExportData getImportData() {
            return importData;
        }

        public ImportExportData getExport() {
            return export;
        }

        public SurplusDeficitData getMaxpartner() {
            return maxpartner;
        }

        public SurplusDeficitData getMinpartner() {
            return minpartner;
        }

        public String getCountry() {
            return country;
        }

        public String getCountryEn() {
            return country_en;
        }

        public String getYear() {
            return year;
        }

        public long getTradedif() {
            return tradedif;
        }


        public String[] getProductsn() {
            return productsn;
        }

        /**
         * Null or any value other than 1 means not VIP.
         */
        public boolean isVip() {
            return "1".equals(hasvip);
        }

        /**
         * Returns null for a null or empty path; otherwise the result of ApiConfig.resolveApiUrl.
         */
        public String getBackPhoto() {
            if (!StringUtils.isEmpty(backphoto)) {
                return ApiConfig.resolveApiUrl(backphoto);
            }
            return null;
        }

    }

    /**
     * Every figure is a string, so callers must parse any value they compute with; missing keys
     * stay null.
     */
    public static class ImportExportData {
        private String minproduct;
        private String maxpartnervalue;
        private String partnervalue;
        private String maxproduct;
        private String partnercount;
        private String minpartnervalue;
        private String value;
        private String productvalue;
        private String minproductvalue;
        private String productcode;
        private String score;
        private String maxproductvalue;
        private String maxpartner;
        private String minpartner;
        private String partner;

        public String getProductvalue() {
            return productvalue;
        }

        public String getProductcode() {
            return productcode;
        }

        public String getMaxpartner() {
            return maxpartner;
        }

        public String getMinpartnervalue() {
            return minpartnervalue;
        }

        public String getMinproduct() {
            return minproduct;
        }

        public String getMaxproduct() {
            return maxproduct;
        }

        public String getValue() {
            return value;
        }

        public String getMinproductvalue() {
            return minproductvalue;
        }

        public String getMaxproductvalue() {
            return maxproductvalue;
        }

        public String getScore() {
            return score;
        }

        public String getMinpartner() {
            return minpartner;
        }

        public String getPartner() {
            return partner;
        }

        public String getMaxpartnervalue() {
            return maxpartnervalue;
        }

        public String getPartnervalue() {
            return partnervalue;
        }

        public String getPartnercount() {
            return partnercount;
        }

    }

    public static class SurplusDeficitData {
        private String country;
        private long value;

        public String getCountry() {
            return country;
        }

        public long getValue() {
            return value;
        }

    }
}
