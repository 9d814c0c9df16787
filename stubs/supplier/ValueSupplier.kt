// Stand-in for a supplier interface: only the members this code calls.
package supplier

interface ValueSupplier {
    fun get(): Any?
}
