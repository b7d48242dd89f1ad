/*
 * Carries a list of employee entries from an HTTP result; each entry exposes string fields, turns
 * "1"-coded flags into booleans, and lets the caller change auth and the real-employee flag
 * locally.
 */
package com.fennovia.android.bean;

import dream.base.http.base2.HttpResult;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiConfig;

public class EmployeesBean extends HttpResult
{
    private List<Data> datas;

    public List<Data> getData()
    {
        // Creates and keeps an empty list when none was set, so callers always get the same
        // non-null list and anything they add stays in the bean.
        if (datas == null) datas = new ArrayList<>();
        return datas;
    }

    public static class Data
    {
        private String usrid;
        private String name;
        private String job;
        private String pic;
        private String auth;
        private String superaccount;
        private String realemployee;
        private String isfirend;
        private String company;

        public String getAuth()
        {
            return auth;
        }

        public String getCompany()
        {
            return company;
        }

        public String getJob()
        {
            return job;
        }

        public String getName()
        {
            return name;
        }

        public String getPicUrl()
        {
            return ApiConfig.resolveApiUrl(pic);
        }

        public String getUserId()
        {
            return usrid;
        }

        /**
         * Each flag check uses "1".equals, so null, "0" or any other text reads as false without
         * an exception.
         */
        public boolean isFirend()
        {
            return "1".equals(isfirend);
        }

        public boolean isRealEmployee()
        {
            return "1".equals(realemployee);
        }

        public boolean isSuperAccount()
        {
            return "1".equals(superaccount);
        }

        public void setAuth(String auth)
        {
            this.auth = auth;
        }

        /**
         * Writes the same "1"/"0" codes that isRealEmployee reads, so the flag check follows these
         * two calls.
         */
        public void setRealEmployee()
        {
            realemployee = "1";
        }

        public void cancelRealEmployee()
        {
            realemployee = "0";
        }
    }

}
