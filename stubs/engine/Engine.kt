// Stand-in for an image loader's engine types (resources and pooled jobs): only the members this code calls.
package engine

import adsdk.AdPhaseElements

/** A loaded resource: its value and its size in bytes; recycle frees it. */
interface ResourceHandle {
    fun get(): Any
    fun getSize(): Int
    fun recycle()
}

/** Gives each pooled job the work it runs. */
fun interface JobProvider {
    fun provide(elements: AdPhaseElements): Runnable
}

/** A job taken from a pool; run does the work its provider gives for its elements. */
class PooledJob(@JvmField val provider: JobProvider, @JvmField val elements: AdPhaseElements) : Runnable {
    override fun run() {
        provider.provide(elements).run()
    }
}
