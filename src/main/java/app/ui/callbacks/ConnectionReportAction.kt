/*
 * Performs one of four report-screen actions on a ConnectionReportFragment, chosen by the kind
 * given at construction. Kind 0 hides the banner container and loads a native ad into the report's
 * bottom container. Kind 1 inflates the connection report layout and builds a
 * ConnectionReportBinding from its child views. Kind 2 records a reconnect click, dismisses the
 * report and asks a MainActivity host to connect. Any other kind records a click and navigates to
 * a server list picked from the current back stack entry. Every branch works through the
 * fragment's binding, activity, nativeAdLoader, trackEvent or dismiss, so kind 0 needs the
 * fragment's binding already set.
 */
package app.ui.callbacks

import com.example.safevpn.R
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import app.ads2.AdPlacement
import app.ads2.NativeAdPresenter
import app.chat.callback.SwitchFunction
import app.navigation.NavigationHelper
import app.network.NetworkChecks
import app.ui.card.ConnectionReportBinding
import adbinding.NativeAdContainerBinding
import app.ui.layout.IncludedLayoutBinding
import views.ViewLookup
import com.airbnb.lottie.LottieAnimationView
import com.example.safevpn.ui.activity.MainActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import de.blinkt.openvpn.core.OpenVPNService

/**
 * kind selects the branch in invoke: 0, 1 and 2 each have their own branch, and every other value
 * falls through to the server-list navigation.
 */
class ConnectionReportAction(
    private val fragment: ConnectionReportFragment,
    private val kind: Int,
) : () -> Any? {

    /**
     * Returns a ConnectionReportBinding for kind 1 and Unit for every other kind, which is why the
     * return type is Any?.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // The banner is hidden and the native container is shown before the activity
                // check, so both changes happen even when no activity is attached and no ad loads.
                val bannerContainer = fragment.binding.bannerParentContainer
                bannerContainer.visibility = View.GONE
                val bottomContainer = fragment.binding.connectionReportNativeContainer
                // The media frame is looked up inside bottomContainer, so the ad is drawn into the
                // adViewContainer child of that container rather than one found elsewhere in the
                // screen.
                val mediaContainer = bottomContainer.findViewById<FrameLayout>(R.id.adViewContainer)
                bottomContainer.visibility = View.VISIBLE
                val activity = fragment.activity
                if (activity != null) {
                    // The presenter is created at most once and stored on the fragment, so later
                    // kind 0 calls reuse the same NativeAdPresenter.
                    if (fragment.nativeAdLoader == null) {
                        fragment.nativeAdLoader = NativeAdPresenter(activity)
                    }
                    // The property is read again because it is a mutable var on another object,
                    // which Kotlin cannot smart-cast after the assignment above.
                    val presenter = fragment.nativeAdLoader
                    if (presenter != null) {
                        // Passes placement NATIVE_4A, the ad id and the enabled and reload flags
                        // from NavigationHelper, the screen label "ConnectionReport" and a
                        // SwitchFunction bound to bottomContainer with kind 19.
                        presenter.showNativeAd(
                            activity,
                            bottomContainer,
                            mediaContainer,
                            AdPlacement.NATIVE_4A,
                            NavigationHelper.nativeAdId,
                            "ConnectionReport",
                            NavigationHelper.nativeAdEnabled,
                            NavigationHelper.nativeAdReload,
                            SwitchFunction(bottomContainer, 19),
                        )
                    }
                }
                return Unit
            }
            1 -> {
                // Inflates with a null parent and no attach, so the layout is built on its own and
                // returned through the binding instead of being added to the fragment's view tree.
                val dialogView = fragment.layoutInflater.inflate(R.layout.connection_report, null, false)
                // Each required child is fetched by id and cast. A missing id throws the
                // NullPointerException from missingView, which names the resource. A view of the
                // wrong type fails the cast with ClassCastException instead.
                val titleTv = ViewLookup.findChildViewById(R.id.reportServerCity, dialogView) as TextView?
                    ?: throw missingView(dialogView, R.id.reportServerCity)
                val subtitleTv = ViewLookup.findChildViewById(R.id.reportServerCountry, dialogView) as TextView?
                    ?: throw missingView(dialogView, R.id.reportServerCountry)
                val iconIv = ViewLookup.findChildViewById(R.id.reportFlag, dialogView) as ImageFilterView?
                    ?: throw missingView(dialogView, R.id.reportFlag)
                val bannerContainer = ViewLookup.findChildViewById(R.id.admobNativeContainer, dialogView) as FrameLayout?
                    ?: throw missingView(dialogView, R.id.admobNativeContainer)
                // Some lookups keep no result. They still make the build fail when the layout
                // lacks that view.
                ViewLookup.findChildViewById(R.id.adViewContainer, dialogView) as FrameLayout?
                    ?: throw missingView(dialogView, R.id.adViewContainer)
                val loadingShimmer = ViewLookup.findChildViewById(R.id.nativeAdLayout, dialogView)
                    ?: throw missingView(dialogView, R.id.nativeAdLayout)
                // Included layouts are found as plain Views and wrapped in their own binding
                // classes before being passed on.
                val shimmerBinding = NativeAdContainerBinding.bind(loadingShimmer)
                val loadingLoader = ViewLookup.findChildViewById(R.id.appLovinLayout, dialogView)
                    ?: throw missingView(dialogView, R.id.appLovinLayout)
                val loadingLoaderBinding = IncludedLayoutBinding.bind(loadingLoader)
                val sheetPlayClose = ViewLookup.findChildViewById(R.id.back, dialogView) as ImageButton?
                    ?: throw missingView(dialogView, R.id.back)
                val cardContentLayout = ViewLookup.findChildViewById(R.id.bannerParentContainer, dialogView) as ConstraintLayout?
                    ?: throw missingView(dialogView, R.id.bannerParentContainer)
                ViewLookup.findChildViewById(R.id.chatBarrier, dialogView) as Barrier?
                    ?: throw missingView(dialogView, R.id.chatBarrier)
                val cardTitleText = ViewLookup.findChildViewById(R.id.chooseAnotherServer, dialogView) as TextView?
                    ?: throw missingView(dialogView, R.id.chooseAnotherServer)
                ViewLookup.findChildViewById(R.id.reportConnectionCard, dialogView) as MaterialCardView?
                    ?: throw missingView(dialogView, R.id.reportConnectionCard)
                ViewLookup.findChildViewById(R.id.reportConnectionIcon, dialogView) as ImageView?
                    ?: throw missingView(dialogView, R.id.reportConnectionIcon)
                val cardStatusText = ViewLookup.findChildViewById(R.id.connectionDuration, dialogView) as TextView?
                    ?: throw missingView(dialogView, R.id.connectionDuration)
                ViewLookup.findChildViewById(R.id.reportConnectionLabel, dialogView) as TextView?
                    ?: throw missingView(dialogView, R.id.reportConnectionLabel)
                ViewLookup.findChildViewById(R.id.reportConnectionAnim, dialogView) as LottieAnimationView?
                    ?: throw missingView(dialogView, R.id.reportConnectionAnim)
                ViewLookup.findChildViewById(R.id.reportNativeCard, dialogView) as MaterialCardView?
                    ?: throw missingView(dialogView, R.id.reportNativeCard)
                val settingsRowLayout = ViewLookup.findChildViewById(R.id.connectionReportNativeContainer, dialogView) as ConstraintLayout?
                    ?: throw missingView(dialogView, R.id.connectionReportNativeContainer)
                ViewLookup.findChildViewById(R.id.countryF, dialogView) as ConstraintLayout?
                    ?: throw missingView(dialogView, R.id.countryF)
                ViewLookup.findChildViewById(R.id.reportIpCard, dialogView) as MaterialCardView?
                    ?: throw missingView(dialogView, R.id.reportIpCard)
                ViewLookup.findChildViewById(R.id.reportIpIcon, dialogView) as ImageView?
                    ?: throw missingView(dialogView, R.id.reportIpIcon)
                val sendingTitleText = ViewLookup.findChildViewById(R.id.reportServerIp, dialogView) as TextView?
                    ?: throw missingView(dialogView, R.id.reportServerIp)
                val sendingDescText = ViewLookup.findChildViewById(R.id.feedbackBackLay, dialogView) as ConstraintLayout?
                    ?: throw missingView(dialogView, R.id.feedbackBackLay)
                val pendingSheetSend = ViewLookup.findChildViewById(R.id.reportCard, dialogView) as MaterialCardView?
                    ?: throw missingView(dialogView, R.id.reportCard)
                val pendingSheetCancel = ViewLookup.findChildViewById(R.id.linearLayout, dialogView) as LinearLayout?
                    ?: throw missingView(dialogView, R.id.linearLayout)
                ViewLookup.findChildViewById(R.id.loadingAd, dialogView) as TextView?
                    ?: throw missingView(dialogView, R.id.loadingAd)
                ViewLookup.findChildViewById(R.id.loadingBanner, dialogView) as TextView?
                    ?: throw missingView(dialogView, R.id.loadingBanner)
                ViewLookup.findChildViewById(R.id.minutesCard, dialogView) as MaterialCardView?
                    ?: throw missingView(dialogView, R.id.minutesCard)
                val bottomContainer = ViewLookup.findChildViewById(R.id.nestedScrollView, dialogView) as NestedScrollView?
                    ?: throw missingView(dialogView, R.id.nestedScrollView)
                val reviewPlayUpdate = ViewLookup.findChildViewById(R.id.reconnectButton, dialogView) as MaterialButton?
                    ?: throw missingView(dialogView, R.id.reconnectButton)
                ViewLookup.findChildViewById(R.id.fastestServerName, dialogView) as TextView?
                    ?: throw missingView(dialogView, R.id.fastestServerName)

                // The five option buttons are looked up in order, from option1 to option5, and
                // passed in that same order to the binding.
                val photoPlayDnd = ViewLookup.findChildViewById(R.id.option1, dialogView) as ImageButton?
                    ?: throw missingView(dialogView, R.id.option1)
                val photoPlayStart = ViewLookup.findChildViewById(R.id.option2, dialogView) as ImageButton?
                    ?: throw missingView(dialogView, R.id.option2)
                val photoPlayLoop = ViewLookup.findChildViewById(R.id.option3, dialogView) as ImageButton?
                    ?: throw missingView(dialogView, R.id.option3)
                val photoPlayLeftRight = ViewLookup.findChildViewById(R.id.option4, dialogView) as ImageButton?
                    ?: throw missingView(dialogView, R.id.option4)
                val photoPlayRightLeft = ViewLookup.findChildViewById(R.id.option5, dialogView) as ImageButton?
                    ?: throw missingView(dialogView, R.id.option5)
                ViewLookup.findChildViewById(R.id.reportTitle, dialogView) as TextView?
                    ?: throw missingView(dialogView, R.id.reportTitle)
                ViewLookup.findChildViewById(R.id.reportSubtitle, dialogView) as TextView?
                    ?: throw missingView(dialogView, R.id.reportSubtitle)
                ViewLookup.findChildViewById(R.id.reportQuestion, dialogView) as TextView?
                    ?: throw missingView(dialogView, R.id.reportQuestion)
                // The root is cast to ConstraintLayout, so the layout's root view must be one. The
                // arguments are positional and follow the ConnectionReportBinding constructor
                // order.
                return ConnectionReportBinding(
                    dialogView as ConstraintLayout,
                    titleTv,
                    subtitleTv,
                    iconIv,
                    bannerContainer,
                    shimmerBinding,
                    loadingLoaderBinding,
                    sheetPlayClose,
                    cardContentLayout,
                    cardTitleText,
                    cardStatusText,
                    settingsRowLayout,
                    sendingTitleText,
                    sendingDescText,
                    pendingSheetSend,
                    pendingSheetCancel,
                    bottomContainer,
                    reviewPlayUpdate,
                    photoPlayDnd,
                    photoPlayStart,
                    photoPlayLoop,
                    photoPlayLeftRight,
                    photoPlayRightLeft
                )
            }
            2 -> {
                // The report records the click and closes itself before the connection request is
                // made.
                fragment.trackEvent("connection_report_reconnect_clicked")
                fragment.dismiss()
                val hostAct = fragment.activity
                if (hostAct != null) {
                    // Only a MainActivity host is asked to connect. With any other host, or none,
                    // the click just closes the report.
                    if (hostAct is MainActivity) {
                        // The first argument is true only when the OpenVPN status string is
                        // exactly "CONNECTED" at this moment. The other two flags are always true
                        // here.
                        hostAct.requestNotificationPermissionAndConnect(OpenVPNService.getStatus() == "CONNECTED", true, true)
                    }
                }
                return Unit
            }
            else -> {
                // The current back stack entry decides the route. From fragment_home the country
                // servers screen opens, and from homeFragment the slow-speed servers screen opens.
                // From any other destination nothing is navigated.
                fragment.trackEvent("connection_report_another_server_clicked")
                try {
                    val currentPackage = NavigationHelper.findNavController(fragment).currentBackStackEntry
                    if (currentPackage != null && currentPackage.destination.id == R.id.fragment_home) {
                        NavigationHelper.findNavController(fragment)
                            .navigate(R.id.action_newUiHomeFragment_to_countryServersFragment, null, NetworkChecks.getSettingsStore())
                    } else {
                        val currentPackage2 = NavigationHelper.findNavController(fragment).currentBackStackEntry
                        if (currentPackage2 != null && currentPackage2.destination.id == R.id.homeFragment) {
                            NavigationHelper.findNavController(fragment)
                                .navigate(R.id.action_homeFragment_to_slowSpeedServers, null, NetworkChecks.getSettingsStore())
                        }
                    }
                    // The report is dismissed whether navigation succeeds or throws. Any exception
                    // from finding the controller or navigating is caught and only leads to the
                    // dismissal.
                    fragment.dismiss()
                } catch (e: Exception) {
                    fragment.dismiss()
                }
                return Unit
            }
        }
    }

    /**
     * Builds the exception without throwing it. Callers throw it, and its message carries the full
     * resource name of the missing id.
     */
    private fun missingView(root: View, id: Int): NullPointerException =
        NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
}
