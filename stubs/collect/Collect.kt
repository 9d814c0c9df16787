// Stand-in for an immutable-list collections helper: only the members this code calls.
package collect

class FrozenList(items: List<Any?>) : AbstractList<Any?>() {
    private val items = items.toList()
    override val size: Int get() = items.size
    override fun get(index: Int): Any? = items[index]
}

object BackPressedCallback {
    @JvmStatic
    fun builder() = Builder()

    class Builder {
        private val items = ArrayList<Any?>()
        fun add(item: Any?): Builder = apply { items.add(item) }
        fun build() = FrozenList(items)
    }
}
