/*
 * Response model reusing VipGoods6AllClientBean.Data as its row type, so both responses share one
 * row schema.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class CollectClientBean : HttpResult() {
    //收藏夹 客户 数据
    var datas: List<VipGoods6AllClientBean.Data>? = null
}
