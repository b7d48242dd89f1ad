/*
 * Response with an industry menu of strings and a list of business rows carrying descriptions,
 * codes, star counts, an image path and an agent flag. The list getters replace a missing value
 * with a new empty list and keep it, so callers always get a non-null, modifiable list.
 */
package com.fennovia.android.bean;

import dream.base.util.StringUtils;
import app.api.ApiConfig;
import dream.base.http.base2.HttpResult;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class CompanyBusinessData extends HttpResult {

    private List<String> industrymenu;

    public List<String> getIndustryMenu() {
        if (industrymenu == null) {
            industrymenu = new ArrayList<>();
        }
        return industrymenu;
    }

    private List<Data> datas;

    public List<Data> getDatas() {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        return datas;
    }

    public static class Data {
        private String code_desc;
        private String image;
        private String hscode;
        private String agent;//1 表示是
        private int importstar;
        private int exportstar;
        public int getExportStar() {
            return exportstar;
        }
        public int getImportStar() {
            return importstar;
        }
        /**
         * Resolves the image path through ApiConfig.resolveApiUrl; a path StringUtils.isEmpty
         * reports as empty yields null, not a URL.
         */
        public String getImageUrl() {
            if(!StringUtils.isEmpty(image)) {
                return ApiConfig.resolveApiUrl(image);
            }
            return null;
        }
        public String getCodeDesc() {
            return code_desc;
        }
        public String getHsCode() {
            return hscode;
        }
        /**
         * Only the exact string 1 counts; null, empty or any other value is false.
         */
        public boolean isAgent() {
            return "1".equals(agent);
        }
    }
}
