// Stand-in for an ad SDK's creative event callback: only the members this code calls.
package app.events

interface AdEventCallback {
    fun onEvent(value: String) {}
    fun onOpened() {}
    fun onCompleted() {}
}
