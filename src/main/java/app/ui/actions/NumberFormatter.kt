package app.ui.actions

/**
 * A count as shown in a profile row: a plain whole number gets thousands separators
 * ("12000" → "12,000"); any other text stays as it is.
 */
object NumberFormatter : (String) -> String {
    override fun invoke(value: String): String {
        val number = value.trim().toLongOrNull() ?: return value
        return String.format("%,d", number)
    }
}
