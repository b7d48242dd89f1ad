/*
 * List of people tied to a goods trade, each with a user id, name, job, company and photo path,
 * plus a total count. The list getter stores an empty list for a missing one; totalcnt is 0 when
 * absent.
 */
package com.fennovia.android.bean;

import dream.base.util.StringUtils;
import app.api.ApiConfig;
import dream.base.http.base2.HttpResult;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class GoodsTradeBean extends HttpResult  {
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
        private String photo;
        private String job;
        private String company;
        private String name;

        public String getUsrid() {
            return usrid;
        }

        /**
         * Resolves a non-empty path through ApiConfig.resolveApiUrl and returns null otherwise.
         */
        public String getPhoto() {
            if(!StringUtils.isEmpty(photo)) {
                return ApiConfig.resolveApiUrl(photo);
            }
            return null;
        }

        public String getJob() {
            return job;
        }

        public String getCompany() {
            return company;
        }

        public String getName() {
            return name;
        }
    }
}
