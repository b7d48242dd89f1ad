/*
 * Response bean holding a nullable list of DataSourceCountry1 entries.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class DataSourceExchangeCountryBean : HttpResult() {

    var datas: List<DataSourceCountry1>? = null

}
