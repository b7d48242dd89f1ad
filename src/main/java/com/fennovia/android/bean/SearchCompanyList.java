/*
 * An HttpResult response that carries company search results. getData replaces a missing list with
 * an empty ArrayList, so callers can iterate over it without a null check.
 */
package com.fennovia.android.bean;

import dream.base.http.base2.HttpResult;

import java.util.ArrayList;
import java.util.List;

public class SearchCompanyList extends HttpResult {
    private List<SearchCompanyInfo> datas;

    public List<SearchCompanyInfo> getData() {
        if(datas == null) {
            datas = new ArrayList<>();
        }
        return datas;
    }
}
