/*
 * Holds the detail result for one goods entry. Its datas Data nests GoodsInfo, SalesManInfo and a
 * notifytag flag, and every field defaults to null, so any absent part reads as null.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class VipGoods6InfoBean : HttpResult() {
    class Data {
        var hsinfo: GoodsInfo? = null
        var salemaninfo: SalesManInfo? = null

        // Y:有新消息   N:无新消息
        var notifytag: String? = null
    }

    /**
     * 货运经理人信息
     */
    class SalesManInfo {
        // 用户ID
        var userid: String? = null

        // RQ码
        var pic: String? = null

        // 职位
        var job: String? = null

        // 货运经理人名称
        var username: String? = null

        // 合作伙伴ID
        var appuserid: String? = null
    }

    /**
     * 商品信息
     */
    class GoodsInfo {
        // 商品HS编码
        var hscode: String? = null

        // 中文描述
        var code_desc: String? = null

        // 英文描述
        var code_desc_en: String? = null

        // BASE64位
        var imgurl: String? = null

        // HS编码服务类型,例：出口/进口（HS编码）
        var servicetype: String? = null

        // 订阅截至时间
        var stopdate: String? = null
    }


    /**
     * Null until set, so callers must check it and each nested object before reading their fields.
     */
    var datas: Data? = null
}
