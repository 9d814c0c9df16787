package app.ui.callbacks

import app.ui.card.RefreshIconCard
import app.ui.card.ServersCardBinding
import com.example.safevpn.ui.fragment.CountryServersFragment

/**
 * Runs after the country servers screen asked its view model for the servers again: turns the
 * refresh icon until the load ends (ServerListCollector sets isAdLoading on its Successful or
 * Failure).
 */
internal suspend fun NativeLayoutStyle(fragment: CountryServersFragment, binding: ServersCardBinding) {
    ServerRefreshSpinner(fragment, RefreshIconCard(binding.refresh)).run()
}
