// Stand-in for a supplied (lazily made) value that the code reads: only the members this code calls.
package supplier

interface SuppliedValue {
    val value: Any?
}
