/*
 * Runs SpeedTestProgressCollector whenever the fragment is at least CREATED, and cancels it when
 * the lifecycle drops below that.
 */
package app.ui.callbacks

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.example.safevpn.ui.fragment.SpeedTestFragment
import kotlinx.coroutines.CoroutineScope

internal class SpeedTestLifecycleJob(private val fragment: SpeedTestFragment) : suspend (CoroutineScope) -> Unit {
    /**
     * Lets the job serve directly as a coroutine-builder block.
     */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        fragment.repeatOnLifecycle(Lifecycle.State.CREATED, SpeedTestProgressCollector(fragment))
    }
}
