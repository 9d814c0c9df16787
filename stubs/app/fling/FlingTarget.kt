// Stand-in for AndroidX core's differential-motion fling target (not in the core version served here): only the members this code calls.
package app.fling

interface FlingTarget {
    fun startFling(consumed: Float): Boolean
    fun stopFling()
    fun getScrollFactor(): Float
}
