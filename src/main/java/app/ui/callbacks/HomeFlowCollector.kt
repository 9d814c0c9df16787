/*
 * Collects premiumViewModel.statsState into a HomeCollector built for this fragment, suspending
 * while it collects.
 */
package app.ui.callbacks

import com.example.safevpn.ui.fragment.HomeFragment

internal suspend fun homeFlowCollector(fragment: HomeFragment) {
    val collector = HomeCollector(fragment, 3)
    fragment.premiumViewModel.statsState.collect(collector)
}
