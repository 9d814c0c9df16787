package app.flow

import android.view.View
import app.ui.callbacks.HomeVpnStatusListener
import app.vpn.servers.ServerListHolder
import com.example.safevpn.ui.fragment.HomeFragment
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects a view's flow for its fragment. Kind 5: the home screen's session stats; each report of
 * the running session ticks the home timer (HomeVpnStatusListener.onTimerTicked) with the free time
 * left, as the session's countdown last stored it.
 */
class ViewCollector(private val kind: Int, private val view: View, private val fragment: HomeFragment) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (kind != 5 || !fragment.isAdded || !view.isAttachedToWindow) return
        val left = ServerListHolder.formatLifeTime(fragment.requireContext())
        HomeVpnStatusListener(fragment).onTimerTicked(fragment.sharedPreference.lifeTimeTimer * 1000L, left)
    }
}
