// Stand-in for Glide's pooled cache key: only the members this code calls.
package pool

class PooledEntry {
    @JvmField var key: Any? = null
    @JvmField var value: Any? = null
}
