/*
 * Models a goods list whose entries hold HS code, description, counts and score as text, with the
 * picture resolved through ApiConfig.resolveApiUrl.
 */
package com.fennovia.android.bean;

import dream.base.http.base2.HttpResult;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiConfig;

/**
 * 货品列表
 */
public class Goods6ListBean extends HttpResult {
    private List<Data> datas;

    public List<Data> getDatas() {
        // Keeps the created empty list, so later calls and additions share it.
        if (this.datas == null)
            this.datas = new ArrayList<>();
        return this.datas;
    }

    /**
     * Declared as a non-static inner class, so creating a Data needs an enclosing Goods6ListBean
     * instance, unlike the static Data classes of the other beans.
     */
    public class Data {
        private String hscode;
        private String exporter;
        private String buyed;
        private String code_desc;
        private String countrycnt;
        private String importer;
        private String score;
        private String pic;

        public String getBuyed() {
            return this.buyed;
        }

        public String getCode_desc() {
            return this.code_desc;
        }

        public String getCountrycnt() {
            return this.countrycnt;
        }

        public String getExporter() {
            return this.exporter;
        }

        public String getHscode() {
            return this.hscode;
        }

        public String getImporter() {
            return this.importer;
        }

        public String getPic() {
            return ApiConfig.resolveApiUrl(this.pic);
        }

        public String getScore() {
            return this.score;
        }
    }
}
