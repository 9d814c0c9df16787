package app.tracking

/** Sends an ad's tracking data (impression and event URLs) when told. */
fun interface Tracker {
    fun track(data: Any?)
}
