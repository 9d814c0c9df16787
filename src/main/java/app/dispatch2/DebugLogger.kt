package app.dispatch2

/**
 * Takes the value of a Log call that a collector branch ends with (the priority-tagged byte
 * count that android.util.Log returns), where the code keeps it as a value; it keeps nothing.
 */
object DebugLogger {
    @JvmStatic
    fun logResult(result: Int): Int = result

    @JvmStatic
    fun record(result: Int): Int = result
}
