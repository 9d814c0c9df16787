/*
 * Routes values from several NewUiHomeFragment flows through one FlowCollector whose kind picks
 * the behavior. Kind 0 replaces the fragment's overlay dialog with the one matching an
 * ActiveOverlayEntry. Kind 1 shows the idle overlay when a non-premium user runs out of time or
 * data. Kind 2 writes an "hh:mm:ss" string to the timer and, during a countdown overlay, to the
 * reward layout. Any other kind calls onTimeExpired at zero. Each kind casts the value to its own
 * type, so an instance must be attached to a flow of the matching element type or emit throws
 * ClassCastException.
 */
package app.ui.callbacks

import android.util.Log
import app.config.BillingUtils
import app.navigation.NavigationHelper
import app.overlay.ActiveOverlayEntry
import app.overlay.AdNotAvailable
import app.overlay.ConnectionFailure
import app.overlay.EndSession
import app.overlay.Exit
import app.overlay.ExitRating
import app.overlay.FetchingServers
import app.overlay.OverlayAdBlock
import app.overlay.OverlayConnected
import app.overlay.OverlayCountdown
import app.overlay.OverlayIdle
import app.overlay.OverlayNotice
import app.overlay.OverlayPromo
import app.overlay.OverlayReconnect
import app.overlay.OverlayTimeReward
import app.overlay.OverlayWarning
import app.overlay.VpnPermissionNeeded
import com.example.safevpn.R
import com.example.safevpn.ui.fragment.NewUiHomeFragment
import kotlinx.coroutines.flow.FlowCollector

/**
 * Unified fragment-flow collector. kind=0: overlay presenter, 1: remaining time/data check,
 * 2: countdown label, other: remaining-time watcher.
 */
internal class FragmentFlowCollector(
    private val fragment: NewUiHomeFragment,
    private val kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                value as ActiveOverlayEntry?
                if (!fragment.isAdded) return
                // The old dismiss listener is cleared before dismissing, so replacing the dialog
                // does not run that listener's dismiss handling.
                fragment.overlayDialog?.setOnDismissListener(null)
                fragment.overlayDialog?.dismiss()
                fragment.overlayDialog = null
                // The previous dialog is already gone at this point, so a null entry leaves
                // nothing on screen.
                if (value == null) return
                val overlay = value.kind
                try {
                    when (overlay) {
                        OverlayIdle -> fragment.showIdleOverlay()
                        is FetchingServers -> fragment.showFetchingServersOverlay()
                        is ConnectionFailure -> fragment.showConnectionFailureOverlay()
                        is OverlayTimeReward -> {
                            // The initial reward is granted only once; drop the overlay if it was already given
                            if (fragment.preferences.initialTimeRewardGiven) {
                                // The entry is cleared in the view model instead of just
                                // returning, so the overlay state does not keep an overlay that
                                // will never be shown.
                                fragment.homeViewModel.dismissOverlay()
                                return
                            }
                            fragment.showTimeRewardOverlay(overlay.amount)
                        }
                        is OverlayCountdown -> fragment.showCountdownOverlay(overlay.timeLeft)
                        OverlayWarning -> fragment.showWarningOverlay()
                        is Exit -> fragment.showExitOverlay()
                        is ExitRating -> fragment.showExitRatingOverlay()
                        OverlayNotice -> fragment.showNoticeOverlay()
                        OverlayConnected -> fragment.showConnectedOverlay()
                        OverlayAdBlock -> fragment.showAdBlockOverlay()
                        is VpnPermissionNeeded -> fragment.showVpnPermissionNeededOverlay()
                        is OverlayPromo -> fragment.showPromoOverlay()
                        is EndSession -> fragment.showEndSessionOverlay()
                        OverlayReconnect -> fragment.showReconnectOverlay()
                        is AdNotAvailable -> fragment.showAdNotAvailableOverlay()
                    }
                } catch (e: Throwable) {
                    // Any failure while presenting is logged and the entry is dismissed, keeping
                    // the overlay state in step with the fact that no dialog is showing.
                    Log.e("HomeFragment", "home overlay present failed: $overlay", e)
                    fragment.homeViewModel.dismissOverlay()
                }
            }
            1 -> {
                value as Unit
                // Either limit alone is enough: a remaining time of 0 with data still left shows
                // the idle overlay. Premium users skip the check entirely.
                if (!BillingUtils.isPremium && (fragment.dataViewModel.remainingTime.value <= 0 || fragment.preferences.getRemainingData() <= 0)) {
                    fragment.homeViewModel.showOverlay(OverlayIdle)
                }
            }
            2 -> {
                value as String
                val fragment = fragment
                fragment.binding.tvTimer.text = value
                try {
                    // If the string has fewer than three colon-separated parts, this indexing
                    // throws and the empty catch swallows it, so only tvTimer gets updated. For
                    // "01:05:09", hh is "01", mm is "05" and ss is "09".
                    val hh = value.split(":")[0]
                    val mm = value.split(":")[1]
                    val ss = value.split(":")[2]

                    val current = fragment.homeViewModel.overlayState.value
                    // The reward text is touched only while a countdown overlay is current. Both
                    // bindings are nullable, so a missing layout is skipped without error.
                    if (current?.kind is OverlayCountdown) {
                        if (NavigationHelper.largeRewardLayout) {
                            val binding = fragment.largeRewardBinding
                            binding?.tvTime?.text = value
                            // These are exact string comparisons, and the first match wins.
                            // "00:00:00" gives the no-remaining-time message. "00:00:40" gives the
                            // all-free-times-over message. "00:12:00" gives the minutes-left
                            // message with "12". "01:05:09" gives the hours-and-minutes message
                            // with "01" and "05".
                            if (hh == "00" && mm == "00" && ss == "00") {
                                binding?.tvMessage?.text = fragment.getString(R.string.there_is_no_remaining_time_please)
                            } else if (hh == "00" && mm == "00") {
                                binding?.tvMessage?.text = fragment.getString(R.string.all_free_times_are_over_please)
                            } else if (hh == "00") {
                                binding?.tvMessage?.text = fragment.getString(R.string.you_only_have_minutes_left_please, mm)
                            } else {
                                binding?.tvMessage?.text = fragment.getString(R.string.you_have_hours_minutes_left, hh, mm)
                            }
                        } else {
                            val binding = fragment.smallRewardBinding
                            binding?.tvTime?.text = value
                            if (hh == "00" && mm == "00" && ss == "00") {
                                binding?.tvMessage?.text = fragment.getString(R.string.there_is_no_remaining_time_please)
                            } else if (hh == "00" && mm == "00") {
                                binding?.tvMessage?.text = fragment.getString(R.string.all_free_times_are_over_please)
                            } else if (hh == "00") {
                                binding?.tvMessage?.text = fragment.getString(R.string.you_only_have_minutes_left_please, mm)
                            } else {
                                binding?.tvMessage?.text = fragment.getString(R.string.you_have_hours_minutes_left, hh, mm)
                            }
                        }
                    }
                } catch (_: Exception) {
                }
            }
            else -> {
                // Any Number type is accepted. Only an exact zero triggers expiry, so a negative
                // value does nothing.
                if ((value as Number).toLong() == 0L) {
                    fragment.onTimeExpired()
                }
            }
        }
    }
}
