package app.flow

import android.view.View
import app.stats.ConnectionStats
import app.ui.callbacks.HomeVpnStatusListener
import com.example.safevpn.ui.fragment.HomeFragment
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects a view's flow for its fragment. Kind 5: the home screen's session stats; each report of
 * the running session's duration ticks the home timer (HomeVpnStatusListener.onTimerTicked).
 */
class ViewCollector(private val kind: Int, private val view: View, private val fragment: HomeFragment) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (kind != 5 || !fragment.isAdded || !view.isAttachedToWindow) return
        val stats = value as ConnectionStats
        val parts = stats.duration.split(":").mapNotNull { it.toLongOrNull() }
        if (parts.size != 3) return
        val elapsedMillis = ((parts[0] * 60 + parts[1]) * 60 + parts[2]) * 1000L
        HomeVpnStatusListener(fragment).onTimerTicked(elapsedMillis, stats.duration)
    }
}
