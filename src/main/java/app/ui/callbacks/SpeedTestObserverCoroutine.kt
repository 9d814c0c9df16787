package app.ui.callbacks

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.example.safevpn.ui.fragment.SpeedTestFragment
import kotlinx.coroutines.CoroutineScope

/**
 * Collects the upload measurement into collector kind 3 while the fragment is at least CREATED.
 */
internal class SpeedTestObserverCoroutine(private val fragment: SpeedTestFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.repeatOnLifecycle(Lifecycle.State.CREATED) {
            fragment.viewModel.uploadFlow.collect(SpeedTestStateCollector(fragment, 3))
        }
    }
}
