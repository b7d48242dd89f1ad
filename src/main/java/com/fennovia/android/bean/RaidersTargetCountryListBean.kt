/*
 * Holds a list of target countries whose classes extend SortableItem, each overriding getContent
 * to supply the text that SortableItem works with.
 */
package com.fennovia.android.bean

import app.industry.select.AppUtils
import dream.base.http.base2.HttpResult
import app.ui.sort.SortableItem

class RaidersTargetCountryListBean : HttpResult() {

  var datas: List<CountryData>? = null

  class CountryData : SortableItem() {
    var countryinfo: CountryInfo? = null
    var tradevalue: String? = null
    override fun getContent(): String {
      // The name comes from AppUtils.pickName over both names; a null countryinfo yields
      // "unknown".
      return countryinfo?.run {
        AppUtils.pickName(name_chn, name_en)
      } ?: "unknown"
    }
  }

  class CountryInfo : SortableItem() {
    var ico: String? = null
    var code: String? = null
    var name_chn: String? = null
    var name_en: String? = null
    override fun getContent(): String {
      // Unlike CountryData, only name_chn is used, giving an empty string when it is null.
      return name_chn ?: ""
    }
  }

}
