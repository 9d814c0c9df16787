/*
 * Runs collectStates each time the fragment reaches CREATED. repeatOnLifecycle cancels the
 * collection when the fragment drops below that state, and it suspends until the lifecycle is
 * destroyed.
 */
package app.ui.callbacks

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.example.safevpn.ui.fragment.SpeedTestFragment
import kotlinx.coroutines.CoroutineScope

/**
 * Repeats the state collection while the fragment is at least CREATED.
 */
internal class SpeedTestLifecycleCollector(
    private val fragment: SpeedTestFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = collect()

    suspend fun collect() {
        fragment.repeatOnLifecycle(Lifecycle.State.CREATED) {
            SpeedTestStateCollector2(fragment).collectStates()
        }
    }
}
