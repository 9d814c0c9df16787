package app.util

object Callbacks {
    /** Runs the action with the value when there is one; a null value runs nothing. */
    @JvmStatic
    fun withValue(value: Any?, action: Action) {
        if (value != null) action.execute(value)
    }
}
