/*
 * Parsed response carrying one page of spending records, each a read-only group of strings: data
 * type, HS code and description, months, amount, time, country and company code; getDatas never
 * hands back null.
 */
package com.fennovia.android.bean;

import dream.base.http.base2.HttpResult;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the gold coins spent on data (CompanyApi getconsumerecord).
 */
public class ExchangeRecordBean extends HttpResult {
    private List<Data> datas;

    public List<Data> getDatas() {
        // An absent list is swapped for an empty one that is kept, so repeated calls share it and
        // an empty page loops zero times.
        if (datas == null) {
            datas = new ArrayList<>();
        }
        return datas;
    }

    /**
     * datatype says what was bought ("2" has no HS code). months and amount are raw strings.
     */
    public static class Data {
        private String datatype;
        private String hscode;
        private String code_desc;
        private String months;
        private String amount;
        private String time;
        private String country;
        /**
         * Kept as sent, like every other field; nothing here parses or checks it.
         */
        private String companycode;

        public String getDatatype() {
            return datatype;
        }

        public String getHscode() {
            return hscode;
        }

        public String getCode_desc() {
            return code_desc;
        }

        public String getMonths() {
            return months;
        }

        public String getAmount() {
            return amount;
        }

        public String getTime() {
            return time;
        }

        public String getCountry() {
            return country;
        }

        public String getCompanycode() {
            return companycode;
        }
    }
}
