/*
 * Response model whose datas is a single nullable Data object rather than a list, describing one
 * company profile.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class CompanyBaseInfoBean : HttpResult() {
    var datas: Data? = null

    /**
     * All fields are nullable strings, including founding_year, employees and annual_revenue, so
     * numeric-looking values arrive as text and any parsing falls to the caller.
     */
    class Data {
        var about_us: String? = null
        var annual_revenue: String? = null
        var company_logo: String? = null
        var company_name: String? = null
        var company_tel: String? = null
        var employees: String? = null
        var facebook: String? = null
        var founding_year: String? = null
        var industry: String? = null
        var linkedin: String? = null
        var locations: String? = null
        var offical_website: String? = null
        var twitter: String? = null
    }
}
