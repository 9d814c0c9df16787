// Stand-in for Firebase Performance's Trace and Counter: only the members this code calls.
package com.google.firebase.perf.metrics

import com.google.firebase.perf.session.PerfSession
import com.google.firebase.perf.util.Timer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/** A named counter: [a] is its name, [b] its count. */
class Counter(@JvmField val a: String) {
    @JvmField val b = AtomicLong()
}

/**
 * A trace: [d] name, [k] start, [l] end, [e] counters by name, [h] subtraces, [g] sessions
 * (also the lock for them).
 */
class Trace(@JvmField val d: String) {
    @JvmField val k = Timer()
    lateinit var l: Timer
    @JvmField val e: MutableMap<String, Counter> = ConcurrentHashMap()
    @JvmField val h: MutableList<Trace> = ArrayList()
    @JvmField val g: MutableList<PerfSession?> = ArrayList()
    val attributes: MutableMap<String, String> = ConcurrentHashMap()

    fun stop() {
        l = Timer()
    }
}
