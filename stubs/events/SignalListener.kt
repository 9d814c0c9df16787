// Stand-in for an ad SDK's error signal listener: only the member this code calls.
package events

interface SignalListener {
    fun logThrowable(throwable: Throwable)
}
