package app.ui.callbacks

import com.example.safevpn.ui.fragment.CountryServersFragment
import kotlinx.coroutines.CoroutineScope

/**
 * The country servers screen's collector of the filtered lists: each state of the view model's
 * connectionState (a filter's Successful list or its Failure) goes to ServerListCollector kind 0.
 */
class SessionTimeListener(private val fragment: CountryServersFragment, continuation: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.connectionStateFlow.collect(ServerListCollector(fragment, 0))
    }
}
