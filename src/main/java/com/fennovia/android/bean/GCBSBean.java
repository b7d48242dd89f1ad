/*
 * Holds a list result of company entries with an overall status, a total count and a country-level
 * order-vip code. Each entry keeps the received strings and numbers as they are, except the
 * picture and country icon, which go through ApiConfig.resolveApiUrl on every read.
 */
package com.fennovia.android.bean;

import dream.base.http.base2.HttpResult;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiConfig;

public class GCBSBean extends HttpResult {
    private String status;
    /**
     * A primitive that reads 0 when never written; it is a separate number, not computed from
     * datas.
     */
    private int totalcnt;
    /**
     * A field with the same name also exists on each Data entry; the two are read through separate
     * getters and are not linked here.
     */
    private String countryordervip;
    private List<Data> datas;

    public String getCountryOrderVip() {
        return countryordervip;
    }

    public List<Data> getDatas() {
        // Keeps the new empty list, so callers share one non-null list with the bean.
        if (datas == null)
            datas = new ArrayList<>();
        return datas;
    }

    public String getStatus() {
        return status;
    }

    public int getTotalcnt() {
        return totalcnt;
    }

    public static class Data {
        private String company;
        private String companycode;
        private String pic;
        private String country;
        private String countryico;
        private String countrycode;
        private String company_en;
        private String becliamed;
        private String lastdate;
        /**
         * A primitive, so a missing value reads as 0 rather than null; starmark is a separate text
         * field.
         */
        private int star;
        private String starmark;
        private String traderate;
        private String industry;
        private String countryordervip;
        private String remark;
        private String recomandstate;
        private String orderstatus;
        private List<String> trade_roles;

        public String getBecliamed() {
            return becliamed;
        }

        public String getCompany() {
            return company;
        }

        public String getCompanycode() {
            return companycode;
        }

        public String getCountry() {
            return country;
        }

        public String getCountryOrderVip() {
            return countryordervip;
        }

        public String getCountrycode() {
            return countrycode;
        }

        public String getCountryico() {
            return ApiConfig.resolveApiUrl(countryico);
        }

        public String getIndustry() {
            return industry;
        }

        public String getLastdate() {
            return lastdate;
        }

        public String getOrderstatus() {
            return orderstatus;
        }

        public String getPic() {
            return ApiConfig.resolveApiUrl(pic);
        }

        public String getRecommandstate() {
            return recomandstate;
        }

        public String getRemark() {
            return remark;
        }

        public int getStar() {
            return star;
        }

        public String getStarmark() {
            return starmark;
        }

        /**
         * Returned as stored, so it may be null; unlike getDatas there is no empty-list fallback.
         */
        public List<String> getTrade_roles() {
            return trade_roles;
        }

        public String getTraderate() {
            return traderate;
        }

        public String getCompanyEn() {
            return company_en;
        }
    }
}
