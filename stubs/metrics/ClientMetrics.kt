// Stand-in for the data-transport runtime's client metrics: only the members this code calls.
package metrics

class ClientMetrics(val timeWindow: Any?, val sourceMetrics: List<Any?>, val globalMetrics: Any?, val appNamespace: String?) {
    companion object {
        @JvmStatic val defaultValue = ClientMetrics(null, emptyList(), null, "")
    }
}

enum class DropReason(val number: Int) {
    MESSAGE_TOO_OLD(1),
}
