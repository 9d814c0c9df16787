// Stand-in for the data-transport runtime's critical-section task: only the members this code calls.
package sync

interface GuardedTask {
    fun execute(): Any?
}
