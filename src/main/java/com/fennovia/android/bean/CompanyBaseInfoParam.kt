/*
 * Request parameters holding one required outsideid string as the only field.
 */
package com.fennovia.android.bean

class CompanyBaseInfoParam(val outsideid: String)
