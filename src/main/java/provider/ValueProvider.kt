package provider

/**
 * Hands out a value. An implementer overrides either provide() or get(); each answers through the
 * other, so callers may use either name.
 */
interface ValueProvider {
    fun provide(): Any? = get()

    fun get(): Any? = provide()
}
