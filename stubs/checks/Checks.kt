// Stand-in for a media player's assertion helpers: only the members this code calls.
package checks

object Checks {
    @JvmStatic
    fun checkArgument(expression: Boolean) {
        if (!expression) throw IllegalArgumentException()
    }
}
