package com.fennovia.android.bean

import dream.base.http.base2.HttpResult
import app.industry.select.AppUtils
import app.ui.sort.SortableItem

/**
 * 类描述: 目标区域贸易伙伴列表数据实体
 */
class TargetAreaTraderPartnerListBean : HttpResult() {

    var datas: List<Data>? = null

    class Data : SortableItem() {
        var code: String? = null
        var ico: String? = null
        var name_chn: String? = null
        var name_en: String? = null

        /**
         * Content for this entry comes from name_chn and name_en combined via AppUtils.pickName; either may be
         * null.
         */
        override fun getContent(): String? {
            return AppUtils.pickName(name_chn, name_en)
        }
    }

}
