package app.factory

/** The callback a SavedStateRegistryController runs when it attaches, before it observes the owner. */
fun interface ActivityBindingFactory {
    fun invoke()
}
