package util.app.format

import com.fennovia.android.common.TradeSizeFormatter
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Trade values of the market analysis pages: dollar sums, plain values and percentages, all sent
 * by the server as number strings. Unreadable text is shown as it came.
 */
object ValueFormatter {

    /** A dollar sum, shortened: "2500000" gives "$250万" (Chinese) or "$2.5M". */
    @JvmStatic
    fun formatDollar(value: String?): String =
        if (value?.trim()?.toBigDecimalOrNull() == null) value.orEmpty() else TradeSizeFormatter.formatMoney(value)

    /** A plain value, shortened the same way but without the dollar sign. */
    @JvmStatic
    fun formatValue(value: String?): String =
        if (value?.trim()?.toBigDecimalOrNull() == null) value.orEmpty() else TradeSizeFormatter.shorten(value)

    /** A share sent as a percentage number: "12.345" gives "12.35%". */
    @JvmStatic
    fun formatPercent(value: String?): String {
        val number = value?.trim()?.toBigDecimalOrNull() ?: return value.orEmpty()
        return number.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + "%"
    }
}
