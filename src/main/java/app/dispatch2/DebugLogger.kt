package app.dispatch2

/**
 * Takes the value of a Log call that a collector branch ends with (the priority-tagged byte
 * count that android.util.Log returns), so that the branch has a Unit value; it keeps nothing.
 */
object DebugLogger {
    @JvmStatic
    fun logResult(result: Int) = Unit

    @JvmStatic
    fun record(result: Int) = Unit
}
