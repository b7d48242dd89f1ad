/*
 * An immutable pair of an optional code and name with data-class equality; toString labels it
 * "Type" rather than TypeKey.
 */
package app.industry.select

data class TypeKey(val code: String?, val name: String?) {
    override fun toString(): String {
        return "Type(code=$code, name=$name)"
    }
}
