/*
 * Models a list of recommended people, each with company, job, photo, trader and vip codes, plus a
 * Remark holding business, HS code and text.
 */
package com.fennovia.android.bean;

import dream.base.http.base2.HttpResult;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiConfig;

/**
 * 推荐人列表
 */
public class RecommendPersonBean extends HttpResult {
    private List<Data> datas;

    public List<Data> getDatas() {
        // Stores the empty list, so callers share one non-null instance.
        if (this.datas == null)
            this.datas = new ArrayList<>();
        return this.datas;
    }

    public static class Data {
        private String realemployee;
        private String photo;
        private String usrid;
        private String job;
        private String company;
        private Remark remark;
        private String istrader;
        private String name;
        private String ordervip;

        public String getCompany() {
            return this.company;
        }

        /**
         * Returns the raw istrader code, while ordervip and realemployee are turned into booleans
         * below.
         */
        public String getIstrader() {
            return this.istrader;
        }

        public String getJob() {
            // Only this getter maps null to "", so callers can use the job text directly; the
            // other string getters may return null.
            return this.job == null ? "" : this.job;
        }

        public String getName() {
            return this.name;
        }

        public String getPhoto() {
            return ApiConfig.resolveApiUrl(this.photo);
        }

        public Remark getRemark() {
            return this.remark;
        }

        public String getUserId() {
            return this.usrid;
        }

        /**
         * True only for exactly "1"; null gives false.
         */
        public boolean isLadingVip() {
            return "1".equals(this.ordervip);
        }

        public boolean isRealEmployee() {
            return "1".equals(this.realemployee);
        }
    }

    public static class Remark {
        private String business;
        private String hscode;
        private String remark;

        public String getBusiness() {
            return this.business;
        }

        public String getHscode() {
            return this.hscode;
        }

        public String getRemark() {
            return this.remark;
        }
    }
}
