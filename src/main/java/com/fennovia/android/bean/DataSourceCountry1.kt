package com.fennovia.android.bean

import dream.base.ui.DreamApp

class DataSourceCountry1 : DataSourceCountry() {

    var name_chn: String? = null
    var name_en: String? = null

    // Trimmed name in the app's language when both are present, else whichever is not blank
    override fun getContent(): String {
        val cn = name_chn
        val en = name_en
        val hasCn = !cn.isNullOrBlank()
        val hasEn = !en.isNullOrBlank()
        return if (hasCn && hasEn) {
            // The !! calls cannot throw here, since hasCn and hasEn already rule out null. A name
            // of only spaces counts as absent.
            if (DreamApp.isNonChinese()) { en!!.trim() }
            else { cn!!.trim()
            }
        } else if (hasCn) {
            cn!!.trim()
        } else if (hasEn) {
            en!!.trim()
        } else { "" }
    }
}
