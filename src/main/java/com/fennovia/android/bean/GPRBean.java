/*
 * Goods trade summary for one hs code and year: import and export totals with their largest and
 * smallest partner countries, plus the countries held in maxsn and minsn. Every figure is a string
 * returned as received. Getter names differ from field names: getGoodsSurplus returns maxsn,
 * getGoodsDeficit returns minsn, and the outer getter is getData though the field is datas.
 */
package com.fennovia.android.bean;

import com.google.gson.annotations.SerializedName;

import dream.base.http.base2.HttpResult;

@SuppressWarnings("unused")
public class GPRBean extends HttpResult {

    private Data datas;

    public Data getData() {
        return datas;
    }

    public static class Data {

        private GoodsSurplusDeficit maxsn;
        private GoodsSurplusDeficit minsn;
        /**
         * Mapped from the JSON key import, which is a reserved word in Java.
         */
        @SerializedName("import")
        private GoodsImportExport importData;
        private GoodsImportExport export;
        private String year;
        private String hscode;

        public GoodsSurplusDeficit getGoodsSurplus() {
            return maxsn;
        }

        public GoodsSurplusDeficit getGoodsDeficit() {
            return minsn;
        }

        public GoodsImportExport getImportData() {
            return importData;
        }

        public GoodsImportExport getExportData() {
            return export;
        }


        public String getYear() {
            return year;
        }


        public String getHsCode() {
            return hscode;
        }
    }

    /**
     * One direction of trade: a total value and count plus country, maxcountry and mincountry,
     * each with its own value string.
     */
    public static class GoodsImportExport {
        private String country;
        private String mincountry;
        private String mincountryvalue;
        private String value;
        private String maxcountry;
        private String countryvalue;
        private String maxcountryvalue;
        private String count;

        public String getCount() {
            return count;
        }

        public String getValue() {
            return value;
        }

        public String getCountry() {
            return country;
        }

        public String getCountryValue() {
            return countryvalue;
        }

        public String getMinCountry() {
            return mincountry;
        }

        public String getMinCountryValue() {
            return mincountryvalue;
        }

        public String getMaxCountry() {
            return maxcountry;
        }

        public String getMaxCountryValue() {
            return maxcountryvalue;
        }
    }


    /**
     * A country with a code and a value, used for both maxsn and minsn.
     */
    public static class GoodsSurplusDeficit {
        private String country;
        private String code;
        private String value;

        public String getCountry() {
            return country;
        }

        public String getCode() {
            return code;
        }

        public String getValue() {
            return value;
        }

    }
}
