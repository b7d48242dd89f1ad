package com.fennovia.android.bean;

import dream.base.http.base2.HttpResult;

/**
 * Whether a company has a business account (CompanyApi checkfundaccount). status "1" means it
 * has one.
 */
public class CheckAccountBean extends HttpResult {
    private Data datas;

    public Data getDatas() {
        return datas;
    }

    public static class Data {
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
