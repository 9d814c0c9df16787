// Stand-in for the VPN engine's (de.blinkt.openvpn) listener that R8 moved here: only the members its implementers override.
package de.blinkt.openvpn.core

/** Session-timer and home-navigation callbacks; each implementer overrides the ones it serves. */
interface B_2 {
    /** Elapsed connection time in seconds. */
    fun c(time: Long) {}

    fun onTimerFinished() {}

    fun q() {}

    fun v() {}
}
