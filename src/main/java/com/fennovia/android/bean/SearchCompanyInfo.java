/*
 * Holds one company search result; getPhoto does not return the stored photo value directly but
 * passes it through ApiConfig.resolveApiUrl.
 */
package com.fennovia.android.bean;

import app.api.ApiConfig;

public class SearchCompanyInfo {
    private String companycode;
    private String companyname;
    private String photo;

    public String getCompanyCode() {
        return companycode;
    }

    public String getCompanyName() {
        return companyname;
    }

    public String getPhoto() {
        return ApiConfig.resolveApiUrl(photo);
    }
}
