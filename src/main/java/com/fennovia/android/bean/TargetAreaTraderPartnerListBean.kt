package com.fennovia.android.bean

import dream.base.http.base2.HttpResult
import s.h.b.f
import u.a.l.i.c

/**
 * 类描述: 目标区域贸易伙伴列表数据实体
 */
class TargetAreaTraderPartnerListBean : HttpResult() {

    var datas: List<Data>? = null

    class Data : c() {
        var code: String? = null
        var ico: String? = null
        var name_chn: String? = null
        var name_en: String? = null

        /**
         * Content for this entry comes from name_chn and name_en combined via f.d0; either may be
         * null.
         */
        override fun getContent(): String? {
            return f.d0(name_chn, name_en)
        }
    }

}
