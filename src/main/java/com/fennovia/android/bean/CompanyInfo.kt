/*
 * Mutable company record in which every field is a nullable String starting at null, so readers
 * must handle missing codes, names, icon, photo or star mark.
 */
package com.fennovia.android.bean

class CompanyInfo {
    var companycode: String? = null               //公司内码
    var companyname: String? = null          //公司名
    var companyname_en: String? = null               //公司英文名
    var countrycode: String? = null               //国家代码
    var countryname: String? = null               //国家名
    var countryico: String? = null               //国家图标
    var photo: String? = null               //照片
    var starmark: String? = null               //星标
}
