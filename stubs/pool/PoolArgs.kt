// Stand-in for an image loader's pool arguments: only the members this code calls.
package pool

/** What a pool factory builds each instance from. */
class PoolArgs(@JvmField val provider: Any?, @JvmField val elements: Any?)
