/*
 * Collects home-screen flow values and acts on them according to a kind code fixed at
 * construction. Kind 0 turns each active overlay into the matching dialog or sheet on the
 * fragment. Kind 1 calls onResumePremium for a free user who has run out. Kind 2 shows the
 * reconnect overlay for free users. Any other kind writes download and upload speeds into the
 * bindings.
 */
package app.ui.callbacks

import android.util.Log
import app.config.BillingUtils
import app.stats.ConnectionStats
import app.overlay.ActiveOverlay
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
import com.example.safevpn.ui.fragment.HomeFragment
import kotlinx.coroutines.flow.FlowCollector

internal class HomeCollector(private val fragment: HomeFragment, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // Dialogs are dismissed before the isAdded and null checks, so a null overlay
                // still closes any open dialog and a new overlay never stacks on an old one.
                val overlay = value as ActiveOverlay?
                fragment.dismissAllDialogs()
                if (!fragment.isAdded) return
                if (overlay == null) return
                // Singletons are matched by equality, some through their instance field.
                // OverlayTimeReward, OverlayCountdown and OverlayWarning are matched by type, and
                // the first branch that matches wins.
                val type = overlay.kind
                // An unmatched kind throws NoWhenBranchMatchedException, which the catch below
                // handles like a failure from any show call.
                try {
                    when {
                            type == OverlayIdle ->
                                HomeFragment.showRemainingTimeDialog(fragment)

                            type == FetchingServers.instance ->
                                HomeFragment.showOkSheet(fragment)

                            type == ConnectionFailure.instance ->
                                HomeFragment.showFailureDialog(fragment)

                            type is OverlayTimeReward ->
                                HomeFragment.showFirstTimeReward(fragment, type.amount)

                            type is OverlayCountdown ->
                                HomeFragment.showRewardDialog(fragment, type.timeLeft)

                            type == OverlayPromo ->
                                HomeFragment.showSpeedTestDialog(fragment)

                            type == Exit.instance ->
                                HomeFragment.showExitDialog(fragment)

                            type == ExitRating.instance ->
                                HomeFragment.showSpeedPickerSheet(fragment)

                            type == OverlayNotice ->
                                HomeFragment.showTimeEndedSheet(fragment)

                            type == OverlayAdBlock ->
                                HomeFragment.showMaxLimitDialog(fragment)

                            type == OverlayConnected ->
                                HomeFragment.showFreeMinutesConnectSheet(fragment)

                            type == OverlayReconnect ->
                                HomeFragment.showFreeMinutesSheet(fragment)

                            type == VpnPermissionNeeded.instance ->
                                HomeFragment.showAccessDialog(fragment)

                            type is OverlayWarning ->
                                HomeFragment.showTimeLimitDialog(fragment)

                            type == EndSession.instance ->
                                HomeFragment.showStopDialog(fragment)

                            type == AdNotAvailable.instance ->
                                HomeFragment.showPremiumDialog(fragment)

                            else ->
                                throw NoWhenBranchMatchedException()
                        }
                } catch (t: Throwable) {
                    // On any failure, dialogs are dismissed and clearOverlay is called, so the
                    // view model stops holding an overlay that did not show.
                    Log.e("HomeFragment", "home overlay present failed: $type", t)
                    fragment.dismissAllDialogs()
                    fragment.connectionViewModel.clearOverlay()
                }
            }
            1 -> {
                // The cast is a precondition: kinds 1 and 2 expect a Unit signal and throw
                // ClassCastException on any other value.
                value as Unit
                // Free users run out when either their time or their data allowance is used up
                if (!BillingUtils.isPremium && (fragment.premiumViewModel.remainingTime.value <= 0L || fragment.preferences2.remainingData <= 0L)) {
                    fragment.onResumePremium()
                }
            }
            2 -> {
                value as Unit
                // Premium users never get the reconnect overlay from this signal.
                if (!BillingUtils.isPremium) {
                    fragment.connectionViewModel.showOverlay(OverlayReconnect)
                }
            }
            else -> {
                val stats = value as ConnectionStats
                // Example: "d 3.2 - Mb" has '-' at index 6, so substring(1, 6) gives " 3.2 ",
                // which trims to "3.2". If there is no '-', or it is at index 0, substring throws.
                try {
                    // The speed text is everything between the first character and the first '-'
                    fragment.binding.downloadSpeedText.text = stats.download.substring(1, stats.download.indexOf('-')).trim()
                    fragment.binding.uploadSpeedText.text = stats.upload.substring(1, stats.upload.indexOf('-')).trim()
                } catch (ignored: Exception) {
                    // Any parse failure sets both fields to 0.0 rather than leaving the old speeds
                    // on screen.
                    fragment.binding.downloadSpeedText.text = "0.0"
                    fragment.binding.uploadSpeedText.text = "0.0"
                }
            }
        }
    }
}
