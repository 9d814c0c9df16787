// Stand-in for the data-transport runtime's client metrics builder: only the members this code calls.
package model

import metrics.ClientMetrics

class MetricsBuilder(val kind: Int, val frozen: Boolean) {
    var timeWindow: Any? = null
    var sourceMetrics: MutableList<Any?>? = null
    var globalMetrics: Any? = null
    var appNamespace: String? = null

    fun build() = ClientMetrics(timeWindow, sourceMetrics.orEmpty(), globalMetrics, appNamespace)
}
