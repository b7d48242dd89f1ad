/*
 * Holds the details for one HS code: a Data object with a description, counts, an image, "1"-coded
 * flags and a list of followers, each follower carrying a Remark of business and remark text.
 * Unlike the list beans in this package, getDatas returns null when nothing was set.
 */
package com.fennovia.android.bean;

import dream.base.http.base2.HttpResult;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiConfig;

public class QuoteData extends HttpResult {
    private Data datas;

    public Data getDatas() {
        return this.datas;
    }

    public static class Data {
        private String code_desc;
        private String isfollowed;
        private String hasvip;
        private String istrader;
        private String hscode;
        private String countrycnt;
        private String image;
        /**
         * The company counts and countrycnt are kept as text, unlike followcnt.
         */
        private String expcompanycnt;
        private String impcompanycnt;
        /**
         * An int read straight from the field; it is not computed from the size of followlst.
         */
        private int followcnt;
        private List<Follow> followlst;

        public String getCodeDesc() {
            return this.code_desc;
        }

        public String getCountryCount() {
            return this.countrycnt;
        }

        public String getExportCompanyCount() {
            return this.expcompanycnt;
        }

        public int getFollowCount() {
            return this.followcnt;
        }

        public List<Follow> getFollowList() {
            // Returns a fresh empty list without storing it when none was set, so items added to
            // that list are lost on the next call.
            if (this.followlst == null)
                return new ArrayList<>();
            return this.followlst;
        }

        public String getHsCode() {
            return this.hscode;
        }

        public String getImage() {
            return ApiConfig.resolveApiUrl(this.image);
        }

        public String getImportCompanyCount() {
            return this.impcompanycnt;
        }

        /**
         * Each flag method compares with "1" via "1".equals, so a null field reads as false
         * without an exception.
         */
        public boolean isFollowed() {
            return "1".equals(this.isfollowed);
        }

        public boolean isTrader() {
            return "1".equals(this.istrader);
        }

        public boolean isVip() {
            return "1".equals(this.hasvip);
        }
    }

    public static class Follow {
        private String company;
        private String isfriend;
        private String usrid;
        private String photo;
        private String job;
        private String name;
        /**
         * A follower's note; getRemark returns null when none was set.
         */
        private Remark remark;

        public String getCompany() {
            return this.company;
        }

        public String getJob() {
            return this.job;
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

        public boolean isFriend() {
            return "1".equals(this.isfriend);
        }
    }

    public static class Remark {
        private String business;
        private String remark;

        public String getBusiness() {
            return this.business;
        }

        public String getRemark() {
            return this.remark;
        }

    }
}
