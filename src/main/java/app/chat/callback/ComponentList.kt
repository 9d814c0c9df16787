package app.chat.callback

/** The components a SavedStateRegistryController keeps, in the order they were added. */
class ComponentList(initialCapacity: Int) : ArrayList<Any?>(initialCapacity)
