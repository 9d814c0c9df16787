// Stand-in for Cronet's HTTP flags (HttpFlagsLoader/ResolvedFlags internals): only the members this code calls.
package httpflags

import android.util.Log

/** One flag value, limited to an app id and a minimum app version when those are set. */
open class HttpFlagEntry(
    @JvmField val value: Any?,
    @JvmField val appId: String? = null,
    @JvmField val minVersion: IntArray? = null,
)

/** The flags loaded from the flags file, by name. */
open class HttpFlagSet(private val flags: Map<String, HttpFlagEntry>) {
    fun flagMap(): Map<String, HttpFlagEntry> = flags
}

/** A flag value that applies to this app. */
open class ResolvedHttpFlag(@JvmField val value: Any?) {
    companion object {
        /** The entry's value when its app id and minimum version match this app, else null. */
        @JvmStatic
        fun resolve(entry: HttpFlagEntry, packageName: String?, version: IntArray, logging: Boolean): ResolvedHttpFlag? {
            if (entry.appId != null && entry.appId != packageName) return null
            val min = entry.minVersion
            if (min != null && compareVersions(version, min) < 0) return null
            if (logging) Log.d("HttpFlags", "resolved flag value: ${entry.value}")
            return ResolvedHttpFlag(entry.value)
        }

        private fun compareVersions(a: IntArray, b: IntArray): Int {
            for (i in 0 until maxOf(a.size, b.size)) {
                val c = a.getOrElse(i) { 0 }.compareTo(b.getOrElse(i) { 0 })
                if (c != 0) return c
            }
            return 0
        }
    }
}
