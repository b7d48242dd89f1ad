/*
 * Holds the home-page response as an HttpResult subclass whose payload sits in datas, a Data
 * object grouping seven nullable lists of nested item types. Every field is mutable and starts as
 * null, except the Int ratings in CompanyInfo, so callers must null-check each level before use.
 * OrderInfo reuses GoodsInfo and nests CompanyInfo2, while SalesmanInfo nests SalesmanCountry.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class MainPageBean : HttpResult() {

  var datas: Data? = null

  class Data {
    var banners: List<Banner>? = null
    var hscodes: List<GoodsInfo>? = null
    var orders: List<OrderInfo>? = null
    var countrys: List<CountryInfo>? = null
    var companys: List<CompanyInfo>? = null
    var salemans: List<SalesmanInfo>? = null
    var demands: List<DemandData>? = null// 供需信息
  }

  class Banner {
    var imgurl: String? = null
    var weburl: String? = null
  }

  class GoodsInfo {
    var hscode: String? = null
    var pic: String? = null
    var code_desc: String? = null
  }

  class OrderInfo {
    var orderid: String? = null
    var time: String? = null
    var contacttype: String? = null
    var title: String? = null
    var price: String? = null
    var hsinfo: GoodsInfo? = null
    var companyinfo: CompanyInfo2? = null
  }

  /**
   * A separate, smaller company shape nested by OrderInfo; it shares companycode and countryico
   * with CompanyInfo but has no ratings.
   */
  class CompanyInfo2 {
    var companycode: String? = null
    var companyname: String? = null
    var company_en: String? = null
    var country: String? = null
    var countryico: String? = null
    var pic: String? = null
  }

  class CountryInfo {
    var code: String? = null
    var ico: String? = null
    var name_chn: String? = null
    var name_en: String? = null
    var unit: String? = null
    var smallunit: String? = null
  }

  /**
   * Matches CountryInfo's fields minus smallunit, so the two classes are not interchangeable.
   */
  class SalesmanCountry {
    var code: String?=null
    var ico: String?=null
    var name_chn: String?=null
    var name_en: String?=null
    var unit: String?=null
  }

  class CompanyInfo {
    var hscode: String? = null
    var companycode: String? = null
    var company: String? = null
    var companyname_en: String? = null
    var countryico: String? = null
    var imgurl: String? = null
    /**
     * star and expstar are non-null Ints, so a missing rating reads as 0, not null.
     */
    var star: Int = 0
    var tradetype: String? = null
    var remark: String? = null
    var expstar: Int = 0
  }

  class SalesmanInfo {
    var userid: String? = null
    var username: String? = null
    var job: String? = null
    var username_en: String? = null
    var pic: String? = null
    var countryinfo: SalesmanCountry? = null
  }
}
