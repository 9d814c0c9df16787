// Stand-in for a collections helper: only the members this code calls.
package lists

object ListUtils {
    /** The [n]-th element counted from the end (1 is the last). */
    @JvmStatic
    fun getFromEnd(n: Int, list: List<*>): Any? = list[list.size - n]
}
