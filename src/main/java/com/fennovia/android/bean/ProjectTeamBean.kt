/*
 * Models a server reply holding two nullable team lists, saleteam and companyteam. SaleTeam
 * entries carry profile data, a country list and tags. translateUserType lets a SaleTeam be
 * handled as a CompanyTeam by copying the four fields the two types share.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class ProjectTeamBean : HttpResult() {
    var datas: Data? = null

    class Data {
        var saleteam: List<SaleTeam>? = null
        var companyteam: List<CompanyTeam>? = null
    }

    class CompanyTeam {
        var usrid: String? = null
        var name: String? = null
        var pic: String? = null
        var job: String? = null
        var realemployee: String? = null
        var itype: String? = null
        var companycode: String? = null
        var companyname: String? = null
    }

    class SaleTeam {
        /**
         * country : 印度
         * job : 项目经理
         * score : 95
         * tag : ["宽幅针织","手工烫画"]
         */
        var country: String? = null
        var countryico: String? = null
        var username: String? = null
        var job: String? = null
        var pic: String? = null
        var appuserid: String? = null
        var remark: String? = null
        var score: String? = null
        var userid: String? = null
        var username_en: String? = null
        var country_list: List<Country>? = null
        var tag: List<String>? = null

        /**
         * Builds a new CompanyTeam from userid, username, pic and job. realemployee, itype,
         * companycode and companyname stay null, so code that reads those from the result gets
         * null.
         */
        fun translateUserType(): CompanyTeam {
            val companyTeam = CompanyTeam()
            // userid becomes usrid; appuserid is not copied.
            companyTeam.usrid = userid
            companyTeam.name = username
            companyTeam.pic = pic
            companyTeam.job = job
            return companyTeam
        }
    }

    class Country {
        /**
         * status : 1
         * code : JP
         * name_chn : 日本
         */
        var status: String? = null
        var code: String? = null
        var ico: String? = null
        var name_chn: String? = null
    }
}
