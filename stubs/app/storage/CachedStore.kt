// Stand-in for an SDK's lazily loaded store: only the members this code calls.
package app.storage

interface StoreSource {
    fun load(): Any?
}

/** Loads from its source once, on first use. */
class CachedStore(val source: StoreSource) {
    val value: Any? by lazy { source.load() }
}
