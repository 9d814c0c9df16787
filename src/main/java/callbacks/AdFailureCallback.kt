package callbacks

import app.overlay.AdNotAvailable
import app.overlay.RewardTimerViewModel

/** A rewarded ad could not be shown: the home screen's "ad not available" overlay is asked for. */
class AdFailureCallback(private val viewModel: RewardTimerViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.showOverlay(AdNotAvailable.instance)
    }
}
