// Stand-in for Firebase Performance's Timer: only the members this code calls.
package com.google.firebase.perf.util

import java.util.concurrent.TimeUnit

/** A point in time: [a] is the wall-clock time in microseconds, taken with the monotonic clock beside it. */
class Timer {
    @JvmField val a: Long = TimeUnit.MILLISECONDS.toMicros(System.currentTimeMillis())
    private val highResMicros: Long = TimeUnit.NANOSECONDS.toMicros(System.nanoTime())

    /** Microseconds from this point to [end]. */
    fun b(end: Timer): Long = end.highResMicros - highResMicros
}
