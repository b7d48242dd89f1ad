package com.fennovia.android.bean;

import dream.base.http.base2.HttpResult;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of first-level goods categories (HS chapters).
 */
public class GoodsFirstLevelBean extends HttpResult {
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
     * code_desc starts with the four-digit code in non-Chinese text, e.g. "0101 Live horses".
     */
    public static class Data {
        private String hscode;
        private String code_desc;

        public String getHscode() {
            return hscode;
        }

        public String getCode_desc() {
            return code_desc;
        }
    }
}
