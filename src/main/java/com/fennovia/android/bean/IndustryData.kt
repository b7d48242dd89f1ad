package com.fennovia.android.bean

/**
 * One industry of DemandMenuBean / IndustryMenuBean. defineName is the short label shown on tabs
 * and lists.
 */
class IndustryData {
    var code: String? = null
    var name: String? = null

    /**
     * Falls back to name when the server sends none, so a locally built item (such as the "all"
     * entry, which sets only code and name) still shows its name.
     */
    var defineName: String? = null
        get() = if (field.isNullOrBlank()) name else field
}
