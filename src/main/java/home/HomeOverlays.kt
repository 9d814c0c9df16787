package home

import android.app.Dialog
import android.util.Log
import app.navigation.NavigationHelper
import app.overlay.ActiveOverlayEntry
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
 * connection model (notification intents) are moved to the screen's own model, and the overlays
 * that the screen itself asks for (notification deep links, the connect button's disconnect,
 * connectivity) are shown as their dialog or sheet. The program's own overlay kinds (app.overlay)
 * are shown by its collector, FragmentFlowCollector (kind 0), which the screen starts too. The
 * dialog this collector showed is closed on every change (without its dismiss listener, which
 * would clear the new overlay); null leaves none.
 */
class OverlayCollector(private val fragment: NewUiHomeFragment, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    private var shown: Dialog? = null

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
        shown?.setOnDismissListener(null)
        shown?.dismiss()
        shown = null
        if (entry == null || !fragment.isAdded) return
        val kind = entry.kind
        fragment.currentDialog = null
        try {
            when (kind) {
                is InitialRewardEvent, NotUsedFreeMinutesEvent -> NewUiHomeFragment.showInitialRewardDialog(fragment, true)
                is NewUserOfferEvent -> NewUiHomeFragment.showRewardDialog(fragment, !NavigationHelper.largeRewardLayout)
                TimeEndedEvent -> NewUiHomeFragment.showTimeEndedSheet(fragment)
                FreeMinutesEndingEvent -> NewUiHomeFragment.showFreeMinutesSheet(fragment)
                DisconnectRequested -> NewUiHomeFragment.showVpnStopDialog(fragment)
                is ConnectivityEvent -> {
                    // No internet: the screen's own error layout, no dialog.
                    fragment.showErrorState()
                    fragment.homeViewModel.dismissOverlay()
                }
                else -> return
            }
            shown = fragment.currentDialog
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
