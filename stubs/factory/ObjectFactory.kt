// Stand-in for a dependency-injection library's factory: only the members this code calls.
package factory

interface ObjectFactory {
    fun create(): Any
}
