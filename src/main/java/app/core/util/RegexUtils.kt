package app.core.util

import java.util.regex.Pattern

/**
 * Patterns for what the user types into the search boxes.
 */
object RegexUtils {

    /** A goods (HS) code as typed: digits only, for example "8471" or "8471300000". */
    @JvmField
    val codePattern: Pattern = Pattern.compile("[0-9]+")
}
