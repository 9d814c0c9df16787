package app.ui.callbacks

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.example.safevpn.ui.fragment.SpeedTestFragment

/**
 * State collection job.
 *
 * Runs the speed test collector while the fragment is at least CREATED.
 */
internal suspend fun SpeedTestFragment.speedTestLifecycleCoroutine() {
    // With CREATED, collection continues while the fragment is stopped and is restarted if CREATED
    // is reached again.
    repeatOnLifecycle(Lifecycle.State.CREATED) { speedTestCollector() }
}
