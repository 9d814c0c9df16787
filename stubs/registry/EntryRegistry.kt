// Stand-in for an SDK's entry registry (a keyed table made for one kind): only the members this code calls.
package registry

open class EntryRegistry(@JvmField val kind: Int) {
    @JvmField val entries = HashMap<Any, Any?>()
}
