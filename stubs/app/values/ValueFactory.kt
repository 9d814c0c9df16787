// Stand-in for an SDK's boxed-value factory: only the members this code calls.
package app.values

object ValueFactory {
    fun create(code: Int): Any = Integer.valueOf(code)
}
