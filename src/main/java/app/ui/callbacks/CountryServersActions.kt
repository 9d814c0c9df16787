/*
 * Runs one of three screen actions chosen by index. Index 0 requests a VPN connection and then
 * builds the native ad layout. Index 1 switches the server filter to gaming, and any other value
 * switches it to streaming. Both filter branches restyle the chosen button, hide the
 * fastest-server card and reload the list.
 */
package app.ui.callbacks

import com.example.safevpn.R
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.model.ServerFilterType
import app.ui.card.ServersCardBinding
import com.example.safevpn.ui.fragment.CountryServersFragment
import kotlinx.coroutines.launch

/**
 * Actions on the country servers screen; [index] selects which one runs.
 */
class CountryServersActions(
    private val fragment: CountryServersFragment,
    private val binding: ServersCardBinding,
    private val index: Int
) : Function0<Unit> {
    override operator fun invoke() {
        when (index) {
            0 -> {
                // Starts loading only once and not while a refresh is running
                if (fragment.binding.swipeRefresh.isRefreshing) return
                if (fragment.isAdShown) return
                // The flag is set before connect and before the coroutine starts, so a repeated
                // call returns at the check above. Nothing here resets it.
                fragment.isAdShown = true
                fragment.viewModel.connect(fragment.requireContext())
                // NativeLayoutStyle is created on the fragment's lifecycleScope, after the
                // connection has been requested.
                fragment.lifecycleScope.launch {
                    NativeLayoutStyle(fragment, binding)
                }
            }
            1 -> {
                fragment.viewModel.serversType = ServerFilterType.GAMING
                fragment.updateColors()
                fragment.binding.gamingButton.apply {
                    setBackgroundColor(fragment.resources.getColor(R.color.servers_filter_selected))
                    setTextColor(fragment.resources.getColor(R.color.servers_filter_text_dark))
                }
                // Filtered lists hide the fastest-server card. The all-servers branch of
                // CountryServersClickHandler is what shows it again.
                binding.fastestServer.visibility = View.GONE
                fragment.viewModel.loadServersFor(ServerFilterType.GAMING)
            }
            else -> {
                fragment.viewModel.serversType = ServerFilterType.STREAMING
                fragment.updateColors()
                fragment.binding.streamingButton.apply {
                    setBackgroundColor(fragment.resources.getColor(R.color.servers_filter_selected))
                    setTextColor(fragment.resources.getColor(R.color.servers_filter_text_dark))
                }
                binding.fastestServer.visibility = View.GONE
                fragment.viewModel.loadServersFor(ServerFilterType.STREAMING)
            }
        }
    }
}
