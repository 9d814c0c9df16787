// Stand-in for an ad SDK's core types (error, cache mode): only the members this code calls.
package adcore

class AdError(@JvmField val code: Int, @JvmField val message: String?) {
    override fun toString(): String = "AdError(code=$code, message=$message)"
}

enum class CacheControl { FullLoad, PartialLoad }
