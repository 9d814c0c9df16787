package io.bidmachine

import app.overlay.RewardTimerViewModel

/**
 * The app's small callback that the shrinker placed in this package, keeping its owner in [a]
 * and its role in [b]. Role 19 (the home screen's reward earned): the owner's timer text is
 * formatted again, so the added minutes show. Role 9 (the new home's connected interstitial is
 * over): the connected look, the connected screen, the new-user offer.
 */
class x0_2(@JvmField val a: Any?, @JvmField val b: Int) : () -> Unit {
    override fun invoke() {
        val owner = a
        if (b == 19 && owner is RewardTimerViewModel) {
            owner.timerState.value = owner.formatRemainingTime()
        }
        if (b == 9 && owner is com.example.safevpn.ui.fragment.NewUiHomeFragment && owner.isAdded) {
            owner.updateConnectedUi()
            owner.navigateOnConnected()
            owner.showRewardOnAdIfConnected()
        }
    }
}
