package app.ui.actions

import java.math.BigDecimal

/**
 * An amount as shown in a profile row: a plain number gets thousands separators and keeps its
 * decimals ("1500000.5" → "1,500,000.5"); any other text stays as it is.
 */
object PriceFormatter : (String) -> String {
    override fun invoke(value: String): String {
        val number = value.trim().toBigDecimalOrNull() ?: return value
        val whole = number.setScale(0, BigDecimal.ROUND_DOWN)
        val fraction = number.subtract(whole).stripTrailingZeros().toPlainString()
        val decimals = if (fraction == "0") "" else fraction.removePrefix("-").removePrefix("0")
        val sign = if (number.signum() < 0 && whole.signum() == 0) "-" else ""
        return sign + String.format("%,d", whole.toBigInteger()) + decimals
    }
}
