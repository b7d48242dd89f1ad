/*
 * Holds an immutable pair of strings, a key and a value.
 */
package app.salesman

internal class NamePair(
    val key: String,
    val value: String
)
