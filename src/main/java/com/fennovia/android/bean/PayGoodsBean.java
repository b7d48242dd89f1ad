/*
 * Holds a response that lists goods entries with code, description, picture, score and trade
 * fields. The list getter never returns null, and the picture getter resolves its path through the
 * API config.
 */
package com.fennovia.android.bean;

import app.api.ApiConfig;
import dream.base.http.base2.HttpResult;

import java.util.ArrayList;
import java.util.List;

public class PayGoodsBean extends HttpResult {

    private List<Data> datas;

    /**
     * Replaces a missing list with an empty one and keeps it, so callers can iterate without a
     * null check and get the same list instance on later calls.
     */
    public List<Data> getDatas() {
        if (datas == null)
            datas = new ArrayList<>();
        return datas;
    }

    public static class Data {

        private String code_desc;
        private String hscode;
        private String pic;
        private String score;
        private String stopdate;
        private String importer;
        private String exporter;
        private String countrycnt;
        private String companyvip;

        /**
         * Exposes the hscode field under a shorter name.
         */
        public String getCode() {
            return hscode;
        }

        public String getCode_desc() {
            return code_desc;
        }

        /**
         * Returns the picture path passed through ApiConfig.resolveApiUrl, not the raw field value.
         */
        public String getPic() {
            return ApiConfig.resolveApiUrl(pic);
        }

        public String getScore() {
            return score;
        }

        public String getStopdate() {
            return stopdate;
        }

        public String getImporter() {
            return importer;
        }

        public String getExporter() {
            return exporter;
        }

        public String getCountrycnt() {
            return countrycnt;
        }

        public String getCompanyvip() {
            return companyvip;
        }

    }

}
