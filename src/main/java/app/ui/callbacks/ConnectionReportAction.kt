package app.ui.callbacks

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
 * kind selects the action: 0 shows the native ad, 1 inflates and binds the report layout, 2
 * reconnects, and any other value navigates after logging the "another server" event.
 */
class ConnectionReportAction(
    private val fragment: ConnectionReportFragment,
    private val kind: Int,
) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // The banner slot is hidden before the native container is shown, so only one ad
                // area is visible.
                val bannerContainer = fragment.binding.bannerParentContainer
                bannerContainer.visibility = View.GONE
                val bottomContainer = fragment.binding.connectionReportNativeContainer
                val mediaContainer = bottomContainer.findViewById<FrameLayout>(2131361981)
                bottomContainer.visibility = View.VISIBLE
                val activity = fragment.activity
                if (activity != null) {
                    // The presenter is created once and kept on the fragment for later calls. With
                    // no activity nothing loads, yet the banner stays hidden and the container
                    // stays visible.
                    if (fragment.nativeAdLoader == null) {
                        fragment.nativeAdLoader = NativeAdPresenter(activity)
                    }
                    val presenter = fragment.nativeAdLoader
                    if (presenter != null) {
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
            // Every child is looked up, and any missing id throws NullPointerException naming the
            // resource. Lookups whose result is discarded only assert that the view exists. They
            // are not passed to the binding.
            1 -> {
                val dialogView = fragment.layoutInflater.inflate(2131558524, null, false)
                val titleTv = ViewLookup.findChildViewById(2131361796, dialogView) as TextView?
                    ?: throw missingView(dialogView, 2131361796)
                val subtitleTv = ViewLookup.findChildViewById(2131361797, dialogView) as TextView?
                    ?: throw missingView(dialogView, 2131361797)
                val iconIv = ViewLookup.findChildViewById(2131361798, dialogView) as ImageFilterView?
                    ?: throw missingView(dialogView, 2131361798)
                val bannerContainer = ViewLookup.findChildViewById(2131361965, dialogView) as FrameLayout?
                    ?: throw missingView(dialogView, 2131361965)
                ViewLookup.findChildViewById(2131361981, dialogView) as FrameLayout?
                    ?: throw missingView(dialogView, 2131361981)
                val loadingShimmer = ViewLookup.findChildViewById(2131361982, dialogView)
                    ?: throw missingView(dialogView, 2131361982)
                // Included layouts are wrapped in their own bindings rather than passed as raw
                // views.
                val shimmerBinding = NativeAdContainerBinding.bind(loadingShimmer)
                val loadingLoader = ViewLookup.findChildViewById(2131362007, dialogView)
                    ?: throw missingView(dialogView, 2131362007)
                val loadingLoaderBinding = IncludedLayoutBinding.bind(loadingLoader)
                val sheetPlayClose = ViewLookup.findChildViewById(2131362043, dialogView) as ImageButton?
                    ?: throw missingView(dialogView, 2131362043)
                val cardContentLayout = ViewLookup.findChildViewById(2131362050, dialogView) as ConstraintLayout?
                    ?: throw missingView(dialogView, 2131362050)
                ViewLookup.findChildViewById(2131362051, dialogView) as Barrier?
                    ?: throw missingView(dialogView, 2131362051)
                val cardTitleText = ViewLookup.findChildViewById(2131362140, dialogView) as TextView?
                    ?: throw missingView(dialogView, 2131362140)
                ViewLookup.findChildViewById(2131362145, dialogView) as MaterialCardView?
                    ?: throw missingView(dialogView, 2131362145)
                ViewLookup.findChildViewById(2131362146, dialogView) as ImageView?
                    ?: throw missingView(dialogView, 2131362146)
                val cardStatusText = ViewLookup.findChildViewById(2131362147, dialogView) as TextView?
                    ?: throw missingView(dialogView, 2131362147)
                ViewLookup.findChildViewById(2131362148, dialogView) as TextView?
                    ?: throw missingView(dialogView, 2131362148)
                ViewLookup.findChildViewById(2131362152, dialogView) as LottieAnimationView?
                    ?: throw missingView(dialogView, 2131362152)
                ViewLookup.findChildViewById(2131362184, dialogView) as MaterialCardView?
                    ?: throw missingView(dialogView, 2131362184)
                val settingsRowLayout = ViewLookup.findChildViewById(2131362186, dialogView) as ConstraintLayout?
                    ?: throw missingView(dialogView, 2131362186)
                ViewLookup.findChildViewById(2131362188, dialogView) as ConstraintLayout?
                    ?: throw missingView(dialogView, 2131362188)
                ViewLookup.findChildViewById(2131362318, dialogView) as MaterialCardView?
                    ?: throw missingView(dialogView, 2131362318)
                ViewLookup.findChildViewById(2131362319, dialogView) as ImageView?
                    ?: throw missingView(dialogView, 2131362319)
                val sendingTitleText = ViewLookup.findChildViewById(2131362320, dialogView) as TextView?
                    ?: throw missingView(dialogView, 2131362320)
                val sendingDescText = ViewLookup.findChildViewById(2131362433, dialogView) as ConstraintLayout?
                    ?: throw missingView(dialogView, 2131362433)
                val pendingSheetSend = ViewLookup.findChildViewById(2131362434, dialogView) as MaterialCardView?
                    ?: throw missingView(dialogView, 2131362434)
                val pendingSheetCancel = ViewLookup.findChildViewById(2131362669, dialogView) as LinearLayout?
                    ?: throw missingView(dialogView, 2131362669)
                ViewLookup.findChildViewById(2131362676, dialogView) as TextView?
                    ?: throw missingView(dialogView, 2131362676)
                ViewLookup.findChildViewById(2131362679, dialogView) as TextView?
                    ?: throw missingView(dialogView, 2131362679)
                ViewLookup.findChildViewById(2131362973, dialogView) as MaterialCardView?
                    ?: throw missingView(dialogView, 2131362973)
                val bottomContainer = ViewLookup.findChildViewById(2131362985, dialogView) as NestedScrollView?
                    ?: throw missingView(dialogView, 2131362985)
                val reviewPlayUpdate = ViewLookup.findChildViewById(2131363097, dialogView) as MaterialButton?
                    ?: throw missingView(dialogView, 2131363097)
                ViewLookup.findChildViewById(2131363166, dialogView) as TextView?
                    ?: throw missingView(dialogView, 2131363166)

                val photoPlayDnd = ViewLookup.findChildViewById(2131363277, dialogView) as ImageButton?
                    ?: throw missingView(dialogView, 2131363277)
                val photoPlayStart = ViewLookup.findChildViewById(2131363278, dialogView) as ImageButton?
                    ?: throw missingView(dialogView, 2131363278)
                val photoPlayLoop = ViewLookup.findChildViewById(2131363279, dialogView) as ImageButton?
                    ?: throw missingView(dialogView, 2131363279)
                val photoPlayLeftRight = ViewLookup.findChildViewById(2131363280, dialogView) as ImageButton?
                    ?: throw missingView(dialogView, 2131363280)
                val photoPlayRightLeft = ViewLookup.findChildViewById(2131363281, dialogView) as ImageButton?
                    ?: throw missingView(dialogView, 2131363281)
                ViewLookup.findChildViewById(2131363363, dialogView) as TextView?
                    ?: throw missingView(dialogView, 2131363363)
                ViewLookup.findChildViewById(2131363364, dialogView) as TextView?
                    ?: throw missingView(dialogView, 2131363364)
                ViewLookup.findChildViewById(2131363372, dialogView) as TextView?
                    ?: throw missingView(dialogView, 2131363372)
                // Arguments are positional and must follow the constructor's parameter order.
                // Swapping two views of the same type would compile but bind the wrong widgets.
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
                // The event is logged and the dialog dismissed before the connect request, so the
                // request runs with the report already closed.
                fragment.trackEvent("connection_report_reconnect_clicked")
                fragment.dismiss()
                val hostAct = fragment.activity
                if (hostAct != null) {
                    if (hostAct is MainActivity) {
                        // The first argument is true only when the current state string is exactly
                        // "CONNECTED".
                        hostAct.requestNotificationPermissionAndConnect(OpenVPNService.getStatus() == "CONNECTED", true, true)
                    }
                }
                return Unit
            }
            else -> {
                fragment.trackEvent("connection_report_another_server_clicked")
                // Navigation happens only from the two checked destinations. Any other destination
                // just dismisses. Any exception also ends in dismiss, so the dialog is closed on
                // every path.
                try {
                    val currentPackage = NavigationHelper.findNavController(fragment).currentBackStackEntry
                    if (currentPackage != null && currentPackage.destination.id == 2131362990) {
                        NavigationHelper.findNavController(fragment)
                            .navigate(2131361905, null, NetworkChecks.getSettingsStore())
                    } else {
                        // The back stack is read again rather than reusing the first entry.
                        val currentPackage2 = NavigationHelper.findNavController(fragment).currentBackStackEntry
                        if (currentPackage2 != null && currentPackage2.destination.id == 2131362500) {
                            NavigationHelper.findNavController(fragment)
                                .navigate(2131361880, null, NetworkChecks.getSettingsStore())
                        }
                    }
                    fragment.dismiss()
                } catch (e: Exception) {
                    fragment.dismiss()
                }
                return Unit
            }
        }
    }

    private fun missingView(root: View, id: Int): NullPointerException =
        NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
}
