/*
 * List of followed users with id, name, job, company, photo path, friend flag and a nested remark,
 * plus a total count. The list getter stores an empty list for a missing one.
 */
package com.fennovia.android.bean;

import dream.base.util.StringUtils;
import app.api.ApiConfig;
import dream.base.http.base2.HttpResult;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class QuoteFollowsBean extends HttpResult  {

    private List<Data> datas;
    private int totalcnt;

    public List<Data> getDatas() {
        if(datas == null) {
            datas = new ArrayList<>();
        }
        return datas;
    }

    public int getTotalcnt() {
        return totalcnt;
    }

    public static class Data {
        private String usrid;
        private String name;
        private String job;
        private String company;
        private String photo;
        /**
         * Compared with the string 1 by isfriend; null means not a friend.
         */
        private String isfriend;//1表示是
        /**
         * May be null; when present it holds the remark name and the remark business text.
         */
        private Remark remark;

        /**
         * Returns the usrid field under a different name.
         */
        public String getUserId() {
            return usrid;
        }

        public Remark getRemark() {
            return remark;
        }

        public String getName() {
            return name;
        }

        public boolean isfriend() {
            return "1".equals(isfriend);
        }

        /**
         * Returns null for a null or empty path, else the resolved URL.
         */
        public String getPhoto() {
            if(!StringUtils.isEmpty(photo)) {
                return ApiConfig.resolveApiUrl(photo);
            }
            return null;
        }

        public String getCompany() {
            return company;
        }

        public String getJob() {
            return job;
        }
    }

    public static class Remark {
        private String remark;
        private String business;

        //备注名字
        public String getRemark() {
            return remark;
        }
        //备注业务
        public String getBusiness() {
            return business;
        }
    }
}
