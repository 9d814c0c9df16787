// Stand-in for a crash-report library's internal record callback (app.receiver.Callback, as the
// decompiled code names it): the one member its implementers give.
package app.receiver

/** Told whether record logging is on; an implementer writes its record when it is. */
interface Callback {
    fun logRecord(enabled: Boolean)
}
