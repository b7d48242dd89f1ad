/*
 * Goods search results, each with an hs code, two descriptions and associated products. The list
 * getter stores an empty list for a missing one, so it never returns null.
 */
package com.fennovia.android.bean;

import dream.base.http.base2.HttpResult;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class SearchGoodsBean extends HttpResult {

    private List<Data> datas;

    public List<Data> getDatas() {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        return datas;
    }

    public static class Data {
        private String code_desc;
        private String code_desc_en;

        private String assoc_pro;

        private String hscode;

        public String getAssoc_pro() {
            return assoc_pro;
        }

        /**
         * The only setter in these beans, so assoc_pro is the one field callers set directly after
         * parsing.
         */
        public void setAssoc_pro(String assoc_pro) {
            this.assoc_pro = assoc_pro;
        }

        public String getCode_desc() {
            return code_desc;
        }

        public String getCode_desc_en() {
            return code_desc_en;
        }

        public String getHscode() {
            return hscode;
        }
    }
}
