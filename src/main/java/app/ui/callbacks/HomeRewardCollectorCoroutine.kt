package app.ui.callbacks

import com.example.safevpn.ui.fragment.HomeFragment

/** Collects premium alerts with the home collector. */
internal suspend fun HomeFragment.homeRewardCollectorCoroutine() {
    // Kind 2 selects the alert branch of HomeCollector.
    premiumViewModel.timerEvents.collect(HomeCollector(this, 2))
}
