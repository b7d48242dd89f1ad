package com.fennovia.android.common

import dream.base.ui.DreamApp
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Trade figures of a trader row as the lists show them: bill counts, money (US dollars) and
 * quantities. The server sends them as plain number strings; a blank or unreadable value shows as
 * "0". Large values are shortened to 万/亿 in Chinese and K/M/B in other languages, with up to two
 * decimals.
 */
object TradeSizeFormatter {

    /** "1234" gives "1234"; "123456" gives "12.35万" (Chinese) or "123.46K". */
    @JvmStatic
    fun formatCount(count: String?): String = shorten(count)

    /** The money with a leading "$": "2500000" gives "$250万" (Chinese) or "$2.5M". */
    @JvmStatic
    fun formatMoney(money: String?): String = "$" + shorten(money)

    /** A quantity, shortened like formatCount. */
    @JvmStatic
    fun formatAmount(amount: String?): String = shorten(amount)

    /** Shortens a plain number string; blank or unreadable text gives "0". */
    @JvmStatic
    fun shorten(value: String?): String {
        val number = value?.trim()?.toBigDecimalOrNull() ?: return "0"
        val units = if (DreamApp.isNonChinese())
            listOf(BigDecimal("1000000000") to "B", BigDecimal("1000000") to "M", BigDecimal("1000") to "K")
        else
            listOf(BigDecimal("100000000") to "亿", BigDecimal("10000") to "万")
        for ((size, unit) in units) {
            if (number.abs() >= size) {
                return plain(number.divide(size, 2, RoundingMode.HALF_UP)) + unit
            }
        }
        return plain(number.setScale(2, RoundingMode.HALF_UP))
    }

    private fun plain(number: BigDecimal): String {
        val text = number.stripTrailingZeros().toPlainString()
        return if (text == "-0") "0" else text
    }
}
