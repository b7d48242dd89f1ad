/*
 * Immutable record that bundles the user and trade identifiers with the fields of a completed
 * Google Play purchase.
 */
package com.fennovia.android.bean

data class GooglePaySuccessData(
        val userid: String, val tradeid: String, val checkkey: String,
        val sku: String, val orderId: String, val token: String, val time: Long ,
        val signature: String, val packageName: String, val state: Int , val isAcknowledged: Boolean,
        val isAutoRenewing: Boolean
)
