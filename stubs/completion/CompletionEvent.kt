// Stand-in for an ad SDK's completion events and load error: only the members this code calls.
package completion

sealed class CompletionEvent {
    object OnComplete : CompletionEvent()
}

fun interface CompletionSink {
    fun send(event: CompletionEvent)
}

class LoadError(@JvmField val code: Int, @JvmField val message: String?) {
    override fun toString(): String = "LoadError($code, $message)"
}
