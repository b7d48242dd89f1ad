/*
 * Response holding a single GoodsBuyListBean.Data entry rather than a list.
 */
package com.fennovia.android.bean;

import dream.base.http.base2.HttpResult;

public class GoodsBuyBean extends HttpResult {
    private GoodsBuyListBean.Data datas;

    public GoodsBuyListBean.Data getDatas() {
        return datas;
    }
}
