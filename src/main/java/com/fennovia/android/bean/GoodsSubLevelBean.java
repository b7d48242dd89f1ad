/*
 * Models a list of goods entries, each with an HS code, two descriptions and two image paths that
 * both pass through ApiConfig.resolveApiUrl.
 */
package com.fennovia.android.bean;

import dream.base.http.base2.HttpResult;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiConfig;

/**
 * 货品子级别列表
 */
public class GoodsSubLevelBean extends HttpResult {
    private List<Data> datas;

    public List<Data> getDatas() {
        // Stores the empty list, so the same instance comes back each time.
        if (this.datas == null)
            this.datas = new ArrayList<>();
        return this.datas;
    }

    public static class Data {
        private String hscode;
        private String minurl;
        private String imgurl;
        private String code_desc;
        private String code_desc_en;

        public String getCode_desc() {
            return this.code_desc;
        }

        public String getHscode() {
            return this.hscode;
        }

        public String getImgurl() {
            return ApiConfig.resolveApiUrl(this.imgurl);
        }

        /**
         * Reads minurl, while getImgurl reads imgurl; both are resolved on every call.
         */
        public String getMinImgUrl() {
            return ApiConfig.resolveApiUrl(this.minurl);
        }

        public String getCode_desc_en() {
            return this.code_desc_en;
        }
    }
}
