/*
 * An HttpResult response that carries a list of Data rows, each a set of string fields read
 * through plain getters. The first time getDatas finds the list absent, it stores an empty
 * ArrayList, so later calls return that same list and callers never get null.
 */
package com.fennovia.android.bean;

import dream.base.http.base2.HttpResult;

import java.util.ArrayList;
import java.util.List;

public class SubQuoteListData extends HttpResult {
    private List<SubQuoteListData.Data> datas;

    public List<SubQuoteListData.Data> getDatas() {
        if (this.datas == null) {
            this.datas = new ArrayList();
        }

        return this.datas;
    }

    /**
     * One row of the response. A field the response omits stays null, because only the field
     * defaults and the empty constructor set these values here.
     */
    public static class Data {
        private String code;
        private String code_desc;
        private String code_desc_en;
        private String length;
        private String mark;
        private String u1;
        private String u1cn;
        private String u2;
        private String u2cn;

        public Data() {
        }

        public String getCode() {
            return this.code;
        }

        public String getCode_desc() {
            return this.code_desc;
        }

        public String getCode_desc_en() {
            return this.code_desc_en;
        }

        public String getLength() {
            return this.length;
        }

        public String getMark() {
            return this.mark;
        }

        public String getU1() {
            return this.u1;
        }

        public String getU1cn() {
            return this.u1cn;
        }

        public String getU2() {
            return this.u2;
        }

        public String getU2cn() {
            return this.u2cn;
        }
    }
}
