package com.fennovia.android.bean;

import dream.base.http.base2.HttpResult;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of goods ranked by trade value for a company, partner or area.
 */
public class ImportExportGoodsBean extends HttpResult {
    private List<Data> datas;

    /**
     * Never returns null. A missing list becomes an empty list stored in the field.
     */
    public List<Data> getDatas() {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        return datas;
    }

    /**
     * value is the raw trade value string; callers format it.
     */
    public static class Data {
        private String hscode;
        private String name;
        private String value;

        public String getHscode() {
            return hscode;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
