/*
 * Response describing a company's trade partners: import and export country lists, import and
 * export goods lists keyed by hs6 code, and a star count for each direction. The list getters
 * store an empty list in place of a missing one, so each call after the first returns the same
 * object. Goods getters turn missing strings into empty strings the same way, and flag getters
 * test for the string 1.
 */
package com.fennovia.android.bean;

import dream.base.util.StringUtils;
import app.api.ApiConfig;
import dream.base.http.base2.HttpResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 贸易国家包括买卖+ hs6
 */
@SuppressWarnings("unused")
public class CompanyGoodsImportExportAreaBean extends HttpResult {
    private Data datas;

    public Data getDatas() {
        return datas;
    }

    public static class Data {
        private List<Country> imports;
        private List<Country> exports;
        private List<Goods6> importshs6;
        private List<Goods6> exportshs6;

        private int importstar;
        private int exportstar;

        public int getImportStar() {
            return importstar;
        }

        public int getExportStar() {
            return exportstar;
        }

        public List<Country> getExports() {
            if (exports == null) {
                exports = new ArrayList<>();
            }
            return exports;
        }

        public List<Country> getImports() {
            if (imports == null) {
                imports = new ArrayList<>();
            }
            return imports;
        }

        public List<Goods6> getImportshs6() {
            if (importshs6 == null) {
                importshs6 = new ArrayList<>();
            }
            return importshs6;
        }

        public List<Goods6> getExportshs6() {
            if (exportshs6 == null) {
                exportshs6 = new ArrayList<>();
            }
            return exportshs6;
        }
    }

    /**
     * Serializable, unlike Goods6, so only Country values can be passed where java.io
     * serialization is required.
     */
    public static class Country implements Serializable {
        private String country;
        private String countryico;
        private String countrycode;

        public String getCountry() {
            return country;
        }

        /**
         * Returns a resolved URL for the icon path, or null when the path is null or empty.
         */
        public String getCountryico() {
            if(!StringUtils.isEmpty(countryico)) {
                return ApiConfig.resolveApiUrl(countryico);
            }
            return null;
        }

        public String getCountrycode() {
            return countrycode;
        }
    }


    public static class Goods6 {
        private String hscode;
        private String code_desc;
        private String haspartner; //有对手 1
        private String buyed; //是否已购买
        private int star;

        public int getStar() {
            return star;
        }

        /**
         * True only when haspartner is exactly 1; a missing value reads as no partner.
         */
        public boolean hasPartner() {
            return "1".equals(haspartner);
        }

        public boolean isBuy() {
            return "1".equals(buyed);
        }

        /**
         * Stores an empty string for a missing description, so callers can concatenate or compare
         * without null checks.
         */
        public String getCode_desc() {
            if (code_desc == null) {
                code_desc = "";
            }
            return code_desc;
        }

        public String getHscode() {
            if (hscode == null) {
                hscode = "";
            }
            return hscode;
        }
    }
}
