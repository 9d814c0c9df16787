package com.example.safevpn.ui.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import app.config.BillingUtils
import app.holder.TypedHolder
import app.navigation.NavigationHelper
import app.network.NetworkChecks
import app.overlay.OverlayNotice
import app.overlay.VpnConnectionViewModel
import app.result.PingStatus
import app.result.VpnDisconnected
import app.ui.callbacks.HomeAdAction
import app.ui.callbacks.HomeFragmentCallback2
import app.ui.callbacks.HomeStateCallback
import app.ui.callbacks.HiltHomeFragmentBase
import app.ui.card.HomeScreenBinding
import com.example.safevpn.R
import com.example.safevpn.data.Preferences.SharedPreference
import com.example.safevpn.ui.activity.MainActivity
import de.blinkt.openvpn.core.OpenVPNService
import status.ConnectionStatus
import kotlin.jvm.internal.Ref

/**
 * The old home screen, written from its callers: the Home* callbacks drive it through the members
 * below. Its Hilt base (HiltHomeFragmentBase) injects sharedPreference on attach.
 */
class HomeFragment : HiltHomeFragmentBase() {

    lateinit var sharedPreference: SharedPreference

    var _binding: HomeScreenBinding? = null
    val binding: HomeScreenBinding get() = _binding!!

    val connectionViewModel: VpnConnectionViewModel by activityViewModels()

    @JvmField var currentDialog: Dialog? = null

    /** Connection attempts since the view was made; a failure above 1 is logged with this count. */
    var initialState = 0

    var dialogShown = false

    /** Set while the view is torn down, so the dismiss listeners of its dialogs skip their refresh. */
    @JvmField
    var dismissing = false

    fun requireBinding(): HomeScreenBinding = binding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dismissing = false
        _binding = HomeScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateSelectedServerCard()
        // The selected location opens the server list (HomeFragmentCallback2 case 19).
        binding.locationName.setOnClickListener { HomeFragmentCallback2(this, 19).invoke() }
    }

    override fun onDestroyView() {
        dismissing = true
        currentDialog?.dismiss()
        currentDialog = null
        _binding = null
        super.onDestroyView()
    }

    fun logEvent(event: String) = trackEvent(event)

    fun showNoInternet() {
        val current = _binding ?: return
        current.progressBar.visibility = View.GONE
        current.connectionIssueLayout.visibility = View.VISIBLE
        current.retryButton.visibility = View.VISIBLE
    }

    fun updateSelectedServerCard() {
        val current = _binding ?: return
        current.locationName.text = sharedPreference.selectedServer?.country ?: getString(2132017154)
    }

    /** Shows the connecting state of the connect button; the VPN state itself comes from the service. */
    fun refreshState() {
        val current = _binding ?: return
        current.connectionIssueLayout.visibility = View.GONE
        current.connectButton.isClickable = true
    }

    /** Connects after the internet check (HomeStateCallback mode 0 shows CONNECTING and asks MainActivity to connect). */
    fun connectVpn() {
        val activity = activity ?: return
        NetworkChecks.checkInternetAccess(activity, HomeStateCallback(this, activity, 0))
    }

    /** Publishes the VPN state to the shared connection model: connected, or disconnected. */
    fun postVpnState(connected: Boolean) {
        connectionViewModel.setConnectionState(if (connected) PingStatus(false) else VpnDisconnected)
    }

    /** Opens the premium plan screen for the current plan (HomeFragmentCallback2 case 27) (source: the limit that led there). */
    fun showPremiumPlanDialog(source: String) {
        HomeFragmentCallback2(this, 27).invoke()
    }

    /** Shows the connect state on the button: busy while connecting, clickable otherwise. */
    fun onConnectionStateChanged(status: ConnectionStatus) {
        val current = _binding ?: return
        current.progressBar.visibility = if (status == ConnectionStatus.CONNECTING) View.VISIBLE else View.GONE
        current.connectButton.isClickable = status != ConnectionStatus.CONNECTING
    }

    /** The free minutes are used up: the time-ended sheet is asked for. */
    fun onFreeMinutesEnded() {
        connectionViewModel.showOverlay(OverlayNotice)
    }

    /** Loads a banner into the banner container; a failed load hides the container (HomeFragmentCallback2 case 5). */
    fun showBannerAd(activity: MainActivity) {
        val current = _binding ?: return
        current.parentNativeContainer.visibility = View.GONE
        current.bannerParentContainer.visibility = View.VISIBLE
        TypedHolder(activity).loadBanner(
            current.bannerParentContainer,
            current.adViewContainer,
            NavigationHelper.bannerAdId,
            HomeFragmentCallback2(this, 5),
            null,
        )
    }

    /**
     * Offers a rewarded ad when a free user has no data left (fromDialog: asked from the
     * data-limit dialog rather than the data card; the check is the same).
     */
    fun checkRemainingData(fromDialog: Boolean) {
        if (BillingUtils.isPremium || sharedPreference.getRemainingData() > 0L) return
        (activity as? MainActivity)?.showRewardedAd(HomeAdAction(this, 3))
    }

    /** A newly chosen server is connected to at once only while the VPN is up (a reconnect). */
    fun shouldConnect(): Boolean = OpenVPNService.getStatus() == "CONNECTED"

    /** While home shows, MainActivity hands a tapped notification's screen to it (MultiRoleHolder kind 3). */
    override fun onResume() {
        super.onResume()
        val mainActivity = activity
        if (mainActivity is MainActivity) mainActivity.screenListener = app.servers.MultiRoleHolder(3, this, mainActivity)
    }

    /** Opens the server list, only from home. */
    fun openCountrySelection() {
        val navController = NavigationHelper.findNavController(this)
        if (navController.currentDestination?.id == R.id.homeFragment) {
            navController.navigate(R.id.serverFragment, null, null)
        }
    }

    companion object {
        /** Told the VPN permission outcome by MainActivity when no connect request was pending. */
        @JvmStatic
        var adCallback: ((Boolean) -> Unit)? = null

        /** After an ad, at most once per shared flag: from home, MainActivity shows the connection report. */
        @JvmStatic
        fun navigateHomeOnce(activity: FragmentActivity?, fragment: HomeFragment, handled: Ref.BooleanRef) {
            if (activity == null || handled.element) return
            handled.element = true
            try {
                if (NavigationHelper.findNavController(fragment).currentDestination?.id == R.id.homeFragment) {
                    (activity as MainActivity).showConnectionReport()
                }
            } catch (e: Exception) {
            }
        }
    }
}
