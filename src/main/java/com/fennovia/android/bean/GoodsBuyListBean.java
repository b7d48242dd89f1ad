/*
 * List of purchasable goods entries, each with a code, description, importer and exporter, prices,
 * a purchase flag, a stop date and a status. The list getter and most string getters store a
 * replacement for null, an empty list or empty string, so later calls return the same object.
 * Prices arrive as doubles and are returned truncated to int.
 */
package com.fennovia.android.bean;

import dream.base.http.base2.HttpResult;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class GoodsBuyListBean extends HttpResult {

    private List<Data> datas;

    public List<Data> getDatas() {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        return datas;
    }

    public void test() {
        if (datas != null && datas.size() > 0) {
            Data data = datas.get(0);
            data.buyed = "1";
            data.stopdate = "2018-06-06";

            if (datas.size() > 1) {
                datas.get(1).status = "0";
            }
        }
    }

    public class Data {

        private String code;
        private String buyed;
        private String stopdate;

        private String importer;
        private String exporter;

        private String code_desc;

        private double price;
        private double originalprice;

        private String status;

        /**
         * Unlike the other string getters, this one may return null.
         */
        public String getStatus() {
            return status;
        }

        public String getCode() {
            if (code == null) {
                code = "";
            }
            return code;
        }

        /**
         * The cast drops the fraction toward zero: 19.99 becomes 19 and -0.5 becomes 0; values
         * beyond the int range clamp to Integer.MAX_VALUE or Integer.MIN_VALUE.
         */
        public int getPrice() {
            return (int) price;
        }

        public int getOriginalprice() {
            return (int) originalprice;
        }

        public String getStopdate() {
            if (stopdate == null) {
                stopdate = "";
            }
            return stopdate;
        }

        /**
         * True only for the string 1; a missing flag reads as not bought.
         */
        public boolean isBuy() {
            return "1".equals(buyed);
        }

        public String getImporter() {
            if (importer == null) {
                importer = "";
            }
            return importer;
        }

        public String getExporter() {
            if (exporter == null) {
                exporter = "";
            }
            return exporter;
        }

        public String getCode_desc() {
            if (code_desc == null) {
                code_desc = "";
            }
            return code_desc;
        }
    }
}
