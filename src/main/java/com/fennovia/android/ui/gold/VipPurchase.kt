package com.fennovia.android.ui.gold

import android.content.Context
import dream.base.ui.web.WebActivity

/**
 * The way to the company VIP (the sea plan): its application page, the one the sea-plan tab shows
 * to companies that are not VIP yet.
 */
object VipPurchase {

    private const val APPLY_URL = "https://mp.app.example/export-apply/"

    @JvmStatic
    fun openVip(context: Context) {
        WebActivity.start(context, APPLY_URL, showTitle = true)
    }
}
