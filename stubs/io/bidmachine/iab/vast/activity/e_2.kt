// Stand-in for BidMachine's VAST video view state (a class the shrinker renamed): only the members this code calls.
package io.bidmachine.iab.vast.activity

import vasterrors.VastError
import java.util.LinkedList

/** Hears playback progress: percent, position and duration in whole seconds. */
fun interface VastProgressListener {
    fun i(progress: Float, positionSeconds: Int, durationSeconds: Int)
}

/**
 * Playback state of a VAST video: [a] log tag, [T] recent positions, [U] stall count, [V] highest
 * progress reported, [l] progress listener. [q] ends playback with an error.
 */
open class e_2(@JvmField val a: String) {
    @JvmField val T = LinkedList<Int>()
    @JvmField var U = 0
    @JvmField var V = 0f
    @JvmField var l: VastProgressListener? = null
    @JvmField var errorListener: ((VastError) -> Unit)? = null

    open fun q(error: VastError) {
        errorListener?.invoke(error)
    }
}
