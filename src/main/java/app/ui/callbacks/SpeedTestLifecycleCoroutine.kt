package app.ui.callbacks

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.example.safevpn.ui.fragment.SpeedTestFragment
import kotlinx.coroutines.CoroutineScope

/**
 * State collection job.
 *
 * Runs the speed test collector while the fragment is at least CREATED.
 */
internal class SpeedTestLifecycleCoroutine(private val fragment: SpeedTestFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.speedTestLifecycleCoroutine()
}

internal suspend fun SpeedTestFragment.speedTestLifecycleCoroutine() {
    // With CREATED, collection continues while the fragment is stopped and is restarted if CREATED
    // is reached again.
    repeatOnLifecycle(Lifecycle.State.CREATED) { speedTestCollector() }
}

/** The download measurement into collector kind 2. */
private suspend fun SpeedTestFragment.speedTestCollector() {
    SpeedTestCollectJob(this).run()
}
