/*
 * Holds three Int counters under datas that start at zero rather than null.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class VipGoodsNotifyCountBean : HttpResult() {
    class Data {
        //商品提醒消息总数
        var hottag = 0

        //Hottag=1 消息
        var hottag1 = 0

        //Hottag=2 消息
        var hottag2 = 0
    }

    var datas: Data? = null
}
