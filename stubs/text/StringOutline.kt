// Stand-in for a string-concatenation helper: only the members this code calls.
package text

object StringOutline {
    @JvmStatic
    fun prefixed(value: Any?, prefix: String): String = prefix + value
}
