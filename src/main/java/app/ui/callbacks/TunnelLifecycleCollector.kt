package app.ui.callbacks

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.example.safevpn.ui.fragment.TunnelFragment

/**
 * Runs the tunnel state collector while the fragment is at least CREATED.
 */
suspend fun TunnelLifecycleCollector(tunnelFragment: TunnelFragment) {
    // Collection is cancelled below CREATED and restarted on return. This call suspends until the
    // lifecycle is destroyed.
    tunnelFragment.repeatOnLifecycle(Lifecycle.State.CREATED) {
        TunnelStateCollector2(tunnelFragment).invoke(this)
    }
}
