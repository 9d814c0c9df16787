package app.dispatch2

/** Takes the result of a log call (Log.d's byte count) where the code keeps it as a value. */
object DebugLogger {
    @JvmStatic
    fun record(result: Int): Int = result

    @JvmStatic
    fun logResult(result: Int): Int = result
}
