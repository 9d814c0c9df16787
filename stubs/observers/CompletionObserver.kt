// Stand-in for a completion callback: only the member this code calls.
package observers

interface CompletionObserver {
    fun notifyComplete()
}
