// Stand-in for an ad SDK's visibility-tracker callback: only the members this code calls.
package app.visibility

interface VisibilityCallback {
    /** Whether the shown event was taken. */
    fun onTrackerShown(): Boolean

    fun onTrackerImpression()
}
