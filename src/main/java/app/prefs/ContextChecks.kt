package app.prefs

import android.content.Context

/** The non-null check made on a context before it is used (the name is the parameter checked). */
object ContextChecks {
    @JvmStatic
    fun checkedContext(context: Context?, name: String, fallback: Context?, fallbackName: String): Context =
        context ?: fallback ?: throw NullPointerException("$name must not be null ($fallbackName)")
}
