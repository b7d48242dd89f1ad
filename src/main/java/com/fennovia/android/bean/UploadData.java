/*
 * An HttpResult response whose only added field is the url string, returned as received.
 */
package com.fennovia.android.bean;

import dream.base.http.base2.HttpResult;

public class UploadData extends HttpResult {
    private String url;

    public String getUrl() {
        return url;
    }
}
