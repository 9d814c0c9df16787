// Stand-in for an ad SDK's placeholder listener: only the members this code calls.
package app.listeners

import app.creative.CreativeView
import app.creativedata.CreativeError
import app.creativedata.PlaceholderData

interface PlaceholderListener {
    fun teardown() {}
    fun release() {}
    fun onRendered() {}
    fun onClosed() {}
    fun onDismissed() {}
    fun onBrokenCreative(errorType: CreativeError) {}
    fun onPlaceholderData(placeholderData: PlaceholderData) {}
    fun onShowPlaceholder(node: CreativeView, placeholderData: PlaceholderData) {}
}
