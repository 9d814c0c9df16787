/*
 * Dispatches home-screen callbacks by index, each receiving an untyped value. Indexes 0, 2 and 3
 * cast that value to Boolean. Index 1 picks between closing the guide, showing the exit-rating
 * overlay and showing the exit overlay. Any other index refreshes the data-usage card.
 */
package app.ui.callbacks

import android.view.View
import app.overlay.Exit
import app.overlay.ExitRating
import app.vpn.servers.ServerListHolder
import com.example.safevpn.ui.fragment.NewUiHomeFragment

/**
 * Callbacks of the home screen; [index] selects which one runs.
 */
internal class NewUiHomeCallback(
    private val fragment: NewUiHomeFragment,
    private val index: Int
) : (Any?) -> Unit {

    override operator fun invoke(data: Any?) {
        when (index) {
            0 -> {
                // The cast fails on null or non-Boolean data. A false value leaves the reward
                // banner as it is.
                if (data as Boolean) {
                    fragment.binding.rewardBanner.visibility = View.GONE
                }
            }
            1 -> {
                // The order matters: an open guide takes priority. The rating overlay appears at
                // most once, because the preference is set right after showing it. Later calls
                // show the plain exit overlay.
                if (fragment.guideOverlay != null) {
                    fragment.dismissGuide()
                    fragment.preferences.isNewUiHomeGuideShown = true
                    fragment.homeViewModel.grantInitialReward()
                } else if (!fragment.preferences.isExitRatingShown) {
                    fragment.trackEvent("app_exit_bs_displayed")
                    fragment.homeViewModel.showOverlay(ExitRating.instance)
                    fragment.preferences.isExitRatingShown = true
                } else {
                    fragment.trackEvent("app_exit_dialog_displayed")
                    if (fragment.activity != null) {
                        fragment.homeViewModel.showOverlay(Exit.instance)
                    }
                }
            }
            2 -> {
                // Unlike index 3, a false value here posts the event without checking isAdded, and
                // any exception it throws is swallowed.
                if (data as Boolean) {
                    if (fragment.isAdded) {
                        fragment.binding.lifeTimeText.setText(ServerListHolder.formatLifeTime(fragment.requireContext()))
                    }
                } else {
                    try {
                        fragment.postConnectivityEvent(autoConnect = false)
                    } catch (ignored: Exception) {
                        // Failures here are deliberately ignored
                    }
                }
            }
            3 -> {
                val connected = data as Boolean
                if (fragment.isAdded) {
                    if (!connected) {
                        fragment.postConnectivityEvent(autoConnect = false)
                    } else {
                        fragment.binding.lifeTimeText.setText(
                            ServerListHolder.formatLifeTime(fragment.requireContext())
                        )
                    }
                }
            }
            else -> {
                // The isAdded check keeps the card from being updated after the fragment is
                // detached.
                if (fragment.isAdded) {
                    fragment.updateDataUsageCard()
                }
            }
        }
    }
}
