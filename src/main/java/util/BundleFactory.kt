package util

/** The hash mixing step compiled hashCode methods call. */
object BundleFactory {
    /** Adds [value]'s hash to [acc] and multiplies by [multiplier]: (acc + value) * multiplier. */
    @JvmStatic
    fun mixHash(value: Int, acc: Int, multiplier: Int): Int = (acc + value.hashCode()) * multiplier
}
