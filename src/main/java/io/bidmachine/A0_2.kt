package io.bidmachine

/**
 * The app's small callback that the shrinker placed in this package: it keeps its owner in [a]
 * (a screen or a view model) so that whoever later receives the callback can reach that owner,
 * and it runs as a plain `() -> Unit`.
 */
class A0_2(@JvmField val a: Any?) : () -> Unit {
    override fun invoke() = t()

    /** The callback's own step: it has no work beyond being the owner's marker. */
    fun t() {}
}
