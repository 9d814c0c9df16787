// Stand-in for an SDK component container's factory and provider: only the members this code calls.
package app.inject

interface InstanceFactory {
    fun create(): Any
}
