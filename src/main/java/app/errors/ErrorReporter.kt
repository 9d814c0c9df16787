package app.errors

import android.util.Log
import java.util.Collections
import java.util.WeakHashMap

/**
 * Crash shield for the event classes: an object whose call failed is marked, later calls on it
 * are skipped (isDisabled answers true), and the failure is logged.
 */
object ErrorReporter {
    private val disabled: MutableSet<Any> = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap<Any, Boolean>()))

    @JvmStatic
    fun isDisabled(owner: Any): Boolean = owner in disabled

    @JvmStatic
    fun report(owner: Any, error: Throwable) {
        disabled.add(owner)
        Log.e("ErrorReporter", "Disabled after a failure in $owner", error)
    }
}
