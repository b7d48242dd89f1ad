package com.fennovia.android.bean

/**
 * The publisher of a demand (DemandData.userinfo). realemployee "1" marks a certified employee.
 */
class CreateDemandUserInfo {
    var photo: String? = null
    var realemployee: String? = null
    var name: String? = null
    var job: String? = null
    var company: String? = null
    var companycode: String? = null
}
