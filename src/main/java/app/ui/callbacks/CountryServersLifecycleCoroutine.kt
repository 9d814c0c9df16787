package app.ui.callbacks

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import com.example.safevpn.ui.fragment.CountryServersFragment

/**
 * State collection job.
 *
 * Receives server flow states from the fragment's view model
 * and passes them to [ServerListCollector].
 */
internal suspend fun CountryServersFragment.countryServersLifecycleCoroutine() {
    // Server states keep arriving while the fragment is stopped. A fresh collector is created each
    // time collection restarts.
    repeatOnLifecycle(Lifecycle.State.CREATED) {
        viewModel.serversState.collect(ServerListCollector(this@countryServersLifecycleCoroutine, 1))
    }
}

/** The job as CountryServersCoroutine launches it. */
class CountryServersLifecycleCoroutine(private val fragment: CountryServersFragment, continuation: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.countryServersLifecycleCoroutine()
}
