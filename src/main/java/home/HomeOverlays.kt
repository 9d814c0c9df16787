package home

import android.util.Log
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
import app.ui.callbacks.showFeedbackToast
import com.example.safevpn.ui.fragment.NewUiHomeFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import viewmodel.ConnectivityEvent
import viewmodel.DisconnectRequested
import viewmodel.FreeMinutesEndingEvent
import viewmodel.InitialRewardEvent
import viewmodel.NewUserOfferEvent
import viewmodel.NotUsedFreeMinutesEvent
import viewmodel.TimeEndedEvent
import kotlin.coroutines.Continuation

/**
 * The home screen's overlays, for as long as its view lives: requests made on the shared
 * connection model (notification intents) are moved to the screen's own model, and each overlay
 * of the screen's model is shown as its dialog or sheet. The dialog on screen is closed first
 * (without its dismiss listener, which would clear the new overlay); null leaves none.
 */
class OverlayCollector(private val fragment: NewUiHomeFragment, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch {
            fragment.dataViewModel.overlayState.collect { request ->
                if (request != null) {
                    fragment.dataViewModel.clearOverlay()
                    fragment.homeViewModel.showOverlay(request.kind)
                }
            }
        }
        fragment.homeViewModel.overlayFlow.collect { show(it) }
    }

    private fun show(entry: ActiveOverlayEntry?) {
        fragment.currentDialog?.setOnDismissListener(null)
        fragment.currentDialog?.dismiss()
        fragment.currentDialog = null
        if (entry == null || !fragment.isAdded) return
        val kind = entry.kind
        try {
            when (kind) {
                OverlayIdle -> NewUiHomeFragment.showRemainingTimeDialog(fragment)
                is FetchingServers -> NewUiHomeFragment.showInfoSheet(fragment)
                is ConnectionFailure -> NewUiHomeFragment.showFailureDialog(fragment)
                is OverlayTimeReward, is InitialRewardEvent, NotUsedFreeMinutesEvent ->
                    NewUiHomeFragment.showInitialRewardDialog(fragment, true)
                is OverlayCountdown -> NewUiHomeFragment.showRewardDialog(fragment, kind.timeLeft)
                is NewUserOfferEvent -> NewUiHomeFragment.showRewardDialog(fragment, !NavigationHelper.largeRewardLayout)
                OverlayPromo -> NewUiHomeFragment.showSpeedTestDialog(fragment)
                is Exit -> NewUiHomeFragment.showExitDialog(fragment)
                is ExitRating -> NewUiHomeFragment.showSelectionDialog(fragment)
                OverlayNotice, TimeEndedEvent -> NewUiHomeFragment.showTimeEndedSheet(fragment)
                OverlayAdBlock -> NewUiHomeFragment.showMaxLimitDialog(fragment)
                OverlayConnected -> NewUiHomeFragment.showConnectNowSheet(fragment)
                OverlayReconnect, FreeMinutesEndingEvent -> NewUiHomeFragment.showFreeMinutesSheet(fragment)
                is VpnPermissionNeeded -> NewUiHomeFragment.showAccessPermissionDialog(fragment)
                OverlayWarning -> NewUiHomeFragment.showThirtyMinuteDialog(fragment)
                is EndSession, DisconnectRequested -> NewUiHomeFragment.showVpnStopDialog(fragment)
                is AdNotAvailable -> NewUiHomeFragment.showRetryDialog(fragment)
                is ConnectivityEvent -> {
                    // No internet: the screen's own error layout, no dialog.
                    fragment.showErrorState()
                    fragment.homeViewModel.dismissOverlay()
                }
                else -> fragment.homeViewModel.dismissOverlay()
            }
        } catch (t: Throwable) {
            Log.e("HomeFragment", "home overlay present failed: $kind", t)
            fragment.homeViewModel.dismissOverlay()
        }
    }
}

/** Keeps the data card in step with the remaining data while the view lives. */
class DataCardCollector(private val fragment: NewUiHomeFragment, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.dataViewModel.remainingData.collect {
            if (fragment.isAdded) fragment.updateDataUsageCard()
        }
    }
}

/** Waits until no overlay is active, then starts the guide (maybeShowGuide launches it once). */
class GuideStartCoroutine(private val fragment: NewUiHomeFragment, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.homeViewModel.overlayFlow.first { it == null }
        fragment.guideShowing = false
        if (fragment.isAdded) NewUiHomeFragment.startGuide(fragment)
    }
}

/** After a low rating on the exit sheet: the feedback toast, then the sheet closes. */
class SheetFeedbackCoroutine(
    private val fragment: NewUiHomeFragment,
    private val sheet: BottomSheetDialog,
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = showFeedbackToast(fragment, sheet)
}
