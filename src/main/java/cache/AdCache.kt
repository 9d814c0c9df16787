package cache

/**
 * Ads kept between screens, by ad unit id. The splash clears it so a new session starts empty.
 */
object AdCache {
    val entries: MutableMap<String, Any> = HashMap()

    fun clear(cache: MutableMap<String, Any>) {
        cache.clear()
    }
}
