package app.tracking

/** The interstitial show that is under way, if any; reset when there is no ad to show. */
object AdStatusTracker {
    var current: Any? = null

    fun reset(status: Any?) {
        if (current === status) current = null
    }
}
