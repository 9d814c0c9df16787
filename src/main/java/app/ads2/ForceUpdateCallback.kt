package app.ads2

/** Told the result of a task (for example the force-update check); the caller knows its type. */
fun interface ForceUpdateCallback {
    fun invoke(result: Any?)
}
