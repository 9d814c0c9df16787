package app.ui.callbacks

import app.overlay.AdNotAvailable
import com.example.safevpn.ui.fragment.HomeFragment

/**
 * HomeFragment's rewarded-ad results, told true when the reward was earned. Kind 0: the ad of the
 * time-ended sheet, 4: of the max-limit sheet (data), 5: of the free-minutes sheet. The time and
 * data labels are refreshed either way; without an ad the "ad not available" dialog follows.
 */
class HomeFragmentCallback(private val fragment: HomeFragment, private val kind: Int) : (Boolean) -> Unit {
    override fun invoke(earned: Boolean) {
        if (!fragment.isAdded) return
        if (kind == 4) fragment.connectionViewModel.refreshRemainingData()
        fragment.updateDataUsage()
        if (!earned) fragment.connectionViewModel.showOverlay(AdNotAvailable.instance)
    }
}
