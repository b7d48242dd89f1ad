/*
 * Response with a single name and value pair, both kept as strings and returned unchanged; datas
 * is null when the response lacks it.
 */
package com.fennovia.android.bean;

import dream.base.http.base2.HttpResult;

@SuppressWarnings("unused")
public class CountrySearchGoodsResultBean extends HttpResult {

    private Data datas;

    public Data getDatas() {
        return datas;
    }

    public class Data {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
