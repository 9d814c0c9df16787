// Stand-in for a string-building helper the compiler emitted: only the members this code calls.
package text

object StringUtils {
    @JvmStatic
    fun concat(first: String, second: String, third: String): String = first + second + third
}
