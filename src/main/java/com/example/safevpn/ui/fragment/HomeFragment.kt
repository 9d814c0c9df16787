package com.example.safevpn.ui.fragment

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.config.BillingUtils
import app.holder.TypedHolder
import app.model.Preconditions2
import app.navigation.NavigationHelper
import app.network.NetworkChecks
import app.overlay.EndSession
import app.overlay.OverlayNotice
import app.overlay.VpnConnectionViewModel
import app.result.PingStatus
import app.result.VpnDisconnected
import app.ui.callbacks.HomeAdAction
import app.ui.callbacks.HomeDialogAction2
import app.ui.callbacks.HomeDialogClickListener
import app.ui.callbacks.HomeDismissListener
import app.ui.callbacks.HomeFragmentCallback2
import app.ui.callbacks.HomeNoInternetToast
import app.ui.callbacks.HomeSheetAction
import app.ui.callbacks.HomeStateCallback
import app.ui.callbacks.HomeVisibilityCallback
import app.ui.callbacks.HiltHomeFragmentBase
import app.ui.callbacks.VpnPermissionAction
import app.ui.callbacks.collectLifecycleState
import app.ui.callbacks.homeFlowCollectorCoroutine
import app.ui.callbacks.homeLifecycleCollector
import app.ui.callbacks.homeRewardCollectorCoroutine
import app.ui.callbacks.homeStateCollector2
import app.ui.callbacks.loadHome
import app.ui.callbacks.HomeStateCollectJob
import app.ui.callbacks.homeViewCollectorCoroutine
import app.ui.card.HomeScreenBinding
import app.ui.card.PremiumCardBinding
import app.ui.card.RewardCardBinding
import app.vpn.servers.ServerListHolder
import app.vpn.servers.setDebouncedClickListener
import app.vpn.servers.setSlowClickListener
import com.bumptech.glide.Glide
import com.example.safevpn.R
import com.example.safevpn.data.Preferences.SharedPreference
import com.example.safevpn.ui.activity.MainActivity
import com.google.android.material.button.MaterialButton
import databinding.BottomSheetActionsBinding
import databinding.DialogActionsBinding
import databinding.DialogRewardBinding
import databinding.HomeOfferBinding
import databinding.SheetOfferBinding
import de.blinkt.openvpn.core.OpenVPNService
import dialogbinding.FailureDialogBinding
import flags.CountryFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import layoutbinding.PromoDialogBinding
import status.ConnectionStatus
import kotlin.jvm.internal.Ref

/**
 * The old home screen, written from its callers: the Home* callbacks drive it through the members
 * below. Its Hilt base (HiltHomeFragmentBase) injects sharedPreference on attach.
 */
class HomeFragment : HiltHomeFragmentBase() {

    lateinit var sharedPreference: SharedPreference

    /** The preference reads of the state callbacks (dark mode, data left, promo gate, session count). */
    val preferences2: HomePreferences get() = HomePreferences(sharedPreference)

    /**
     * The home layout, made once (HomeFragmentCallback2 case 8 binds it): it outlives a trip to
     * another screen, so the state collectors, which run while the fragment is CREATED, can draw
     * on it while home is on the back stack. _binding is set while the view is shown.
     */
    val binding: HomeScreenBinding by lazy { HomeScreenBinding.inflate(layoutInflater) }
    var _binding: HomeScreenBinding? = null

    /** The time labels of the reward and premium cards, which HomeVpnStatusListener refreshes each tick. */
    lateinit var rewardBinding: RewardCardBinding
    lateinit var premiumDialogBinding: PremiumCardBinding

    val connectionViewModel: VpnConnectionViewModel by activityViewModels()

    /** The same activity-wide connection model, under the name the state collectors use. */
    val premiumViewModel: VpnConnectionViewModel get() = connectionViewModel

    @JvmField var currentDialog: Dialog? = null

    /** Connection attempts since the view was made; a failure above 1 is logged with this count. */
    var initialState = 0

    var dialogShown = false

    /** Set once a connection went through in this view; the report after a disconnect needs it. */
    var connectionSucceeded = false

    /** The max-limit and time-ended sheets show once at a time (their dismiss listeners clear these). */
    @JvmField var maxLimitShown = false
    @JvmField var timeEndedShown = false

    /** Set while the view is torn down, so the dismiss listeners of its dialogs skip their refresh. */
    @JvmField
    var dismissing = false

    fun requireBinding(): HomeScreenBinding = binding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dismissing = false
        _binding = binding
        rewardBinding = RewardCardBinding.bind(binding.root)
        premiumDialogBinding = PremiumCardBinding.bind(binding.root)
        (binding.root.parent as? ViewGroup)?.removeView(binding.root)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The connection state and its stats, for as long as the fragment lives (back stack included).
        lifecycleScope.launch { homeLifecycleCollector(this@HomeFragment) }
        lifecycleScope.launch { homeStateCollector2(this@HomeFragment) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateSelectedServerCard()
        val current = binding
        current.addTimeButton.text = "+" + NavigationHelper.addTimeMinutes + " Mins"
        current.connectButton.setDebouncedClickListener { HomeFragmentCallback2(this, 17)() }
        current.stopButton.setDebouncedClickListener { connectionViewModel.showOverlay(EndSession.instance) }
        current.locationCard.setDebouncedClickListener { HomeFragmentCallback2(this, 19)() }
        current.serversButton.setDebouncedClickListener { HomeFragmentCallback2(this, 18)() }
        current.premiumButton.setDebouncedClickListener { HomeFragmentCallback2(this, 16)() }
        current.settingsButton.setOnClickListener(HomeDialogClickListener(this, 4))
        current.addTimeButton.setSlowClickListener { HomeFragmentCallback2(this, 14)() }
        current.retryButton.setDebouncedClickListener { HomeFragmentCallback2(this, 28)() }
        current.premiumButton.visibility = if (BillingUtils.isPremium) View.GONE else View.VISIBLE
        // The access dialog's Retry asks for VPN consent with no connect pending: allowed, the
        // connect goes on as from the connect button.
        adCallback = { allowed -> if (allowed) connectVpn() }

        // The overlays, the timer events and the running session, while the view is shown.
        viewLifecycleOwner.lifecycleScope.launch { HomeStateCollectJob(this@HomeFragment).run() }
        viewLifecycleOwner.lifecycleScope.launch { homeFlowCollectorCoroutine() }
        viewLifecycleOwner.lifecycleScope.launch { homeRewardCollectorCoroutine() }
        viewLifecycleOwner.lifecycleScope.launch { collectLifecycleState(view) }
        viewLifecycleOwner.lifecycleScope.launch { loadHome(this@HomeFragment) }

        // Back on home asks for the exit dialog.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object : androidx.activity.OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                connectionViewModel.showOverlay(app.overlay.Exit.instance)
            }
        })
        // The selected location opens the server list (HomeFragmentCallback2 case 19).
        binding.locationName.setOnClickListener { HomeFragmentCallback2(this, 19).invoke() }
    }

    override fun onDestroyView() {
        dismissing = true
        adCallback = null
        currentDialog?.dismiss()
        currentDialog = null
        _binding = null
        super.onDestroyView()
    }

    /** Started each time the view reaches STARTED: the running session's stats drive the timer. */
    suspend fun onLifecycleStarted(view: View) {
        homeViewCollectorCoroutine(view)
    }

    /** Waits for the server list (loading it when none is cached) before the first state refresh. */
    suspend fun awaitAds() {
        waitAndLoadServers()
    }

    fun logEvent(event: String) = trackEvent(event)

    fun logAction(event: String) = trackEvent(event)

    fun showNoInternet() {
        val current = binding
        current.progressBar.visibility = View.GONE
        current.connectionIssueLayout.visibility = View.VISIBLE
        current.retryButton.visibility = View.VISIBLE
        lifecycleScope.launch(block = HomeNoInternetToast(this, requireActivity(), null) as suspend CoroutineScope.() -> Unit)
    }

    /** The selected server's flag and name; with none selected, the default location text. */
    fun updateSelectedServerCard() {
        val current = binding
        val server = sharedPreference.selectedServer
        if (server == null) {
            current.locationName.text = getString(R.string.home_smart_location)
            current.flagImage.setImageDrawable(null)
            return
        }
        current.locationName.text = server.country
        try {
            Glide.with(requireContext()).load(CountryFlags.flagUrl(server.country)).centerCrop().into(current.flagImage)
        } catch (e: Exception) {
            Log.e("HomeFragment", "flag: " + e.message)
        }
    }

    /** Shows the connecting state of the connect button; the VPN state itself comes from the service. */
    fun refreshState() {
        val current = binding
        current.connectionIssueLayout.visibility = View.GONE
        current.connectButton.isClickable = true
    }

    /**
     * The connect button: while connected it asks for the stop dialog; otherwise it connects after
     * the internet check (HomeStateCallback mode 0 shows CONNECTING and asks MainActivity to connect).
     */
    fun connectVpn() {
        val activity = activity ?: return
        val status = OpenVPNService.getStatus()
        if (status == "CONNECTED" || status == "NONETWORK") {
            trackEvent("home_disconnect_button_pressed")
            connectionViewModel.showOverlay(EndSession.instance)
            return
        }
        NetworkChecks.checkInternetAccess(activity, HomeStateCallback(this, activity, 0))
    }

    /** Connects again after a failure, without the connect button's events. */
    fun retryConnection() {
        val activity = activity as? MainActivity ?: return
        activity.requestNotificationPermissionAndConnect(false, true, false)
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
        val current = binding
        current.progressBar.visibility = if (status == ConnectionStatus.CONNECTING) View.VISIBLE else View.GONE
        current.connectButton.isClickable = status != ConnectionStatus.CONNECTING
        if (status == ConnectionStatus.CONNECTING) {
            current.connectionIssueLayout.visibility = View.GONE
            current.statusText.text = getString(R.string.home_connecting)
        }
    }

    fun updateConnectionStateTo(status: ConnectionStatus) = onConnectionStateChanged(status)

    /** The free minutes are used up: the time-ended sheet is asked for. */
    fun onFreeMinutesEnded() {
        connectionViewModel.showOverlay(OverlayNotice)
    }

    /** A free user out of time or data is offered the time-ended sheet. */
    fun onResumePremium() {
        if (BillingUtils.isPremium) return
        connectionViewModel.showOverlay(OverlayNotice)
    }

    /** On the time limit: free users see the premium card, premium users never. */
    fun showPremiumCheck() {
        val current = binding
        current.premiumButton.visibility = if (BillingUtils.isPremium) View.GONE else View.VISIBLE
        onResumePremium()
    }

    /** Idle: the disconnected look with the selected server. */
    fun showIdleState() {
        val current = binding
        Preconditions2.showDisconnectedUi(current, requireContext(), getString(R.string.good_day_there))
        current.connectButton.isClickable = true
        updateSelectedServerCard()
    }

    /** A failed attempt: disconnected look and the failure dialog. */
    fun showConnectionFailed() {
        val current = binding
        Preconditions2.showDisconnectedUi(current, requireContext(), getString(R.string.good_day_there))
        connectionViewModel.showOverlay(app.overlay.ConnectionFailure.instance)
    }

    /** The remaining free time and, for free users, the data left, on the home cards. */
    fun updateDataUsage() {
        val current = binding
        current.lifeTimeText.visibility = View.VISIBLE
        if (!BillingUtils.isPremium && OpenVPNService.getStatus() != "CONNECTED") {
            current.lifeTimeText.text = ServerListHolder.formatLifeTime(requireContext())
        }
        rewardBinding.rewardTimeText.text = ServerListHolder.formatLifeTime(requireContext())
    }

    fun enableActionButtons() {
        val current = binding
        current.connectButton.isClickable = true
        current.stopButton.isClickable = true
        current.serversButton.isEnabled = true
        current.locationCard.isClickable = true
    }

    /** Connected: the stop button, the status and the connected animation. */
    fun updateConnectedUi() {
        val current = binding
        current.progressBar.visibility = View.GONE
        current.stopButton.visibility = View.VISIBLE
        current.statusText.text = getString(R.string.home_connected)
        current.connectButton.isClickable = true
        Preconditions2.applyAnimationTheme(current.animation, preferences2.isDarkModeActive)
        current.animation.playAnimation()
    }

    fun applyConnectedState() = updateConnectedUi()

    /** After connecting, free users go to the connection-success screen (from home only). */
    fun navigateIfOnHome() {
        if (BillingUtils.isPremium || !NavigationHelper.showConnectedScreen) return
        try {
            val navController = NavigationHelper.findNavController(this)
            if (navController.currentDestination?.id == R.id.homeFragment) {
                navController.navigate(R.id.connectionSuccessFragment, null, NetworkChecks.getSettingsStore())
            }
        } catch (e: Exception) {
            Log.e("NAV_ERROR_TAG", "onConnected: error is " + e.localizedMessage)
        }
    }

    /** The first-time reward offer after a connect, while connected and staying on home. */
    fun showRewardOnAd() {
        if (OpenVPNService.getStatus() != "CONNECTED" || NavigationHelper.showConnectedScreen) return
        if (sharedPreference.initialTimeRewardGiven || !NavigationHelper.isNewUserOfferEnabled) return
        connectionViewModel.showOverlay(app.overlay.OverlayTimeReward(NavigationHelper.initialRewardText))
    }

    /** Waits out a server-list fetch, then refreshes the list (FetchingServers path). */
    suspend fun delayCoroutine() {
        delay(2000)
        if (!isAdded) return
        currentDialog?.dismiss()
        requestServers()
    }

    fun loadServerList() = requestServers()

    fun dismissAllDialogs() {
        val dialog = currentDialog ?: return
        currentDialog = null
        dialog.dismiss()
    }

    /** Loads a banner into the banner container; a failed load hides the container (HomeFragmentCallback2 case 5). */
    fun showBannerAd(activity: MainActivity) {
        val current = binding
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
        // A notification tapped while the app was closed: MainActivity.onCreate logged its click and
        // kept its action on the intent (as the splash does for the IAP messages); home opens its
        // screen once, as it does for a tap that onNewIntent hands over.
        val action = mainActivity?.intent?.action
        if (mainActivity is MainActivity && (12000..12010).any { helpers.LoadingDialogHolder.getNotificationModel(it, 0L).deepLinkScreen == action }) {
            mainActivity.intent.action = null
            mainActivity.screenListener?.onNewIntentResult(action!!)
        }
    }

    /** Opens the server list, only from home. */
    fun openCountrySelection() {
        val navController = NavigationHelper.findNavController(this)
        if (navController.currentDestination?.id == R.id.homeFragment) {
            navController.navigate(R.id.serverFragment, null, null)
        }
    }

    /** The preference reads of the home state callbacks. */
    class HomePreferences(private val prefs: SharedPreference) {
        val isDarkModeActive: Boolean get() = prefs.getIsDarkModeActive()
        val remainingData: Long get() = prefs.getRemainingData()
        val canShowSpeedTestDialog: Boolean get() = prefs.canShowSpeedTestDialog
        val homeCounter: Int get() = prefs.homeCounter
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

        private fun show(fragment: HomeFragment, dialog: Dialog, dismissKind: Int): Dialog {
            fragment.currentDialog = dialog
            // The overlay this dialog shows; once it is closed, its refresh no longer leaves it pending.
            val overlay = fragment.connectionViewModel.overlayState.value
            val listener = HomeDismissListener(fragment, dismissKind)
            dialog.setOnDismissListener { fragment.connectionViewModel.closedOverlay = overlay; listener.onDismiss(it) }
            return dialog
        }

        /** The remaining-time dialog: watch an ad for more minutes, or go premium. */
        @JvmStatic
        fun showRemainingTimeDialog(fragment: HomeFragment) {
            val activity = fragment.activity as? MainActivity ?: run {
                fragment.connectionViewModel.clearOverlay()
                return
            }
            val dialogBinding = PromoDialogBinding.inflateRemainingTime(fragment.layoutInflater)
            val dialog = show(fragment, fragment.showSizedDialog(dialogBinding.root as ConstraintLayout), 2)
            (dialogBinding.mainView as TextView).text = ServerListHolder.formatLifeTime(activity)
            (dialogBinding.primaryButton as MaterialButton).setSlowClickListener { dialog.dismiss(); activity.showRewardedAd(HomeAdAction(fragment, 3)) }
            (dialogBinding.secondaryButton as MaterialButton).setSlowClickListener { dialog.dismiss(); fragment.showPremiumPlanDialog("time_rchd") }
            (dialogBinding.closeButton as ImageButton).setSlowClickListener { dialog.dismiss() }
        }

        /** The servers are being fetched: a sheet that waits for the list. */
        @JvmStatic
        fun showOkSheet(fragment: HomeFragment) {
            val sheetBinding = DialogActionsBinding.inflateRetry(fragment.layoutInflater)
            val dialog = show(fragment, fragment.showSizedDialog(sheetBinding.root), 3)
            sheetBinding.secondaryButton.setDebouncedClickListener { dialog.dismiss() }
            sheetBinding.primaryButton.setDebouncedClickListener { dialog.dismiss(); fragment.retryConnection() }
        }

        /** The connection failed: offers another server or cancel (VpnPermissionAction 0 cancels). */
        @JvmStatic
        fun showFailureDialog(fragment: HomeFragment) {
            val server = fragment.sharedPreference.selectedServer ?: ServerListHolder.allServers.firstOrNull { it.premium == false }
            val dialogBinding = FailureDialogBinding.inflate(fragment.layoutInflater)
            val dialog = show(fragment, fragment.showSizedDialog(dialogBinding.root as ConstraintLayout), 5)
            (dialogBinding.countryName as TextView).text = server?.country
            (dialogBinding.cityName as TextView).text = server?.city_name
            fragment.trackEvent("failure_dialog_displayed")
            (dialogBinding.actionSecondary as Button).setOnClickListener { VpnPermissionAction(fragment, dialog, 0).invoke() }
            (dialogBinding.actionTryNow as Button).setDebouncedClickListener {
                dialog.dismiss()
                fragment.retryConnection()
            }
            (dialogBinding.dialogClose as ImageButton).setDebouncedClickListener { dialog.dismiss() }
        }

        /** The first free-minutes reward after the first connect. */
        @JvmStatic
        fun showFirstTimeReward(fragment: HomeFragment, amount: Int) {
            if (fragment.sharedPreference.initialTimeRewardGiven) {
                fragment.connectionViewModel.clearOverlay()
                return
            }
            val dialogBinding = HomeOfferBinding.inflateInitialRewardOld(fragment.layoutInflater)
            val dialog = show(fragment, fragment.showSizedDialog(dialogBinding.root), 6)
            (dialogBinding.thirdView as? TextView)?.text = fragment.getString(amount)
            dialogBinding.secondView.setOnClickListener(HomeDialogClickListener(fragment, 2))
            dialogBinding.firstView.setOnClickListener(HomeDialogClickListener(fragment, 3))
            fragment.sharedPreference.initialTimeRewardGiven = true
        }

        /** The reward dialog: watch an ad for minutes (HomeSheetAction default kind) or go premium. */
        @JvmStatic
        fun showRewardDialog(fragment: HomeFragment, rewarded: Boolean) {
            val dialogBinding = DialogRewardBinding.inflate(fragment.layoutInflater)
            val dialog = Dialog(fragment.requireContext(), R.style.SizedDialogTheme)
            dialog.setContentView(dialogBinding.root)
            show(fragment, dialog, 0)
            val free = NavigationHelper.rewardMinutes
            dialogBinding.actionReward.text = "+" + free + "mins"
            dialogBinding.minutesText.text = free.toString()
            dialogBinding.actionReward.setDebouncedClickListener { dialog.dismiss(); (fragment.activity as? MainActivity)?.showRewardedAd(HomeAdAction(fragment, 3)) }
            dialogBinding.actionPremium.setDebouncedClickListener { dialog.dismiss(); fragment.showPremiumPlanDialog("free_mins_end") }
            dialogBinding.closeButton.setOnClickListener { dialog.dismiss() }
            dialog.show()
        }

        /** The speed-test offer after connecting (HomeFragmentCallback2 11 try now, 12 close, 13 later). */
        @JvmStatic
        fun showSpeedTestDialog(fragment: HomeFragment) {
            val dialogBinding = PromoDialogBinding.inflateSpeedTest(fragment.layoutInflater)
            show(fragment, fragment.showSizedDialog(dialogBinding.root as ConstraintLayout), 7)
            dialogBinding.mainView.setDebouncedClickListener { HomeFragmentCallback2(fragment, 11)() }
            dialogBinding.closeButton.setDebouncedClickListener { HomeFragmentCallback2(fragment, 12)() }
            dialogBinding.secondaryButton.setSlowClickListener { HomeFragmentCallback2(fragment, 13)() }
            fragment.trackEvent("speed_test_dialog_shown")
        }

        /** Back on home: leave the app, or stay (HomeFragmentCallback2 2 cancels). */
        @JvmStatic
        fun showExitDialog(fragment: HomeFragment) {
            val activity = fragment.activity ?: run {
                fragment.connectionViewModel.clearOverlay()
                return
            }
            val dialogBinding = viewbinding.DialogBinding.inflateExit(fragment.layoutInflater)
            val dialog = Dialog(activity)
            dialog.window?.setLayout(-2, -2)
            dialog.window?.setBackgroundDrawable(ColorDrawable(0))
            dialog.setContentView(dialogBinding.root as ConstraintLayout)
            show(fragment, dialog, 12)
            dialogBinding.secondaryView.setDebouncedClickListener {
                dialog.dismiss()
                activity.finishAffinity()
            }
            dialogBinding.primaryView.setDebouncedClickListener { HomeFragmentCallback2(fragment, 2)() }
            dialog.show()
        }

        /** The rating sheet after a session. */
        @JvmStatic
        fun showSpeedPickerSheet(fragment: HomeFragment) {
            (fragment.activity as? MainActivity)?.showConnectionReport()
            fragment.connectionViewModel.clearOverlay()
        }

        /** The free time is used up: free trial (HomeSheetAction 5) or an ad for time (default kind). */
        @JvmStatic
        fun showTimeEndedSheet(fragment: HomeFragment) {
            if (fragment.timeEndedShown) return
            fragment.timeEndedShown = true
            val sheetBinding = SheetOfferBinding.inflateTimeEnded(fragment.layoutInflater)
            val sheet = fragment.showDialog(sheetBinding.root)
            show(fragment, sheet, 6)
            fragment.trackEvent("show_time_ended_bs_appear")
            sheetBinding.primaryButton.setSlowClickListener { HomeSheetAction(fragment, sheet, 5)() }
            sheetBinding.secondaryButton.setSlowClickListener { HomeSheetAction(sheet, fragment)() }
            sheetBinding.dialogClose.setSlowClickListener { sheet.dismiss() }
        }

        /** The data limit is reached: an ad for data (HomeSheetAction 2) or premium (1). */
        @JvmStatic
        fun showMaxLimitDialog(fragment: HomeFragment) {
            if (fragment.maxLimitShown) return
            fragment.maxLimitShown = true
            val sheetBinding = HomeOfferBinding.inflateMaxLimit(fragment.layoutInflater)
            val sheet = fragment.showDialog(sheetBinding.root)
            show(fragment, sheet, 4)
            fragment.trackEvent("max_limit_reached_dialogue_appear")
            (sheetBinding.firstView as ImageView).setDebouncedClickListener { sheet.dismiss() }
            (sheetBinding.thirdView as MaterialButton).setDebouncedClickListener { HomeSheetAction(fragment, sheet, 1)() }
            (sheetBinding.secondView as MaterialButton).setDebouncedClickListener { HomeSheetAction(fragment, sheet, 2)() }
        }

        /** Free minutes were granted: connect now (HomeSheetAction 4). */
        @JvmStatic
        fun showFreeMinutesConnectSheet(fragment: HomeFragment) {
            val sheetBinding = SheetOfferBinding.inflateConnectNow(fragment.layoutInflater)
            val sheet = fragment.showDialog(sheetBinding.root)
            show(fragment, sheet, 1)
            fragment.trackEvent("show_free_minutes_bs_appear")
            sheetBinding.secondaryButton.setSlowClickListener { HomeSheetAction(fragment, sheet, 4)() }
            sheetBinding.primaryButton.setSlowClickListener { sheet.dismiss() }
            sheetBinding.dialogClose.setSlowClickListener { sheet.dismiss() }
        }

        /** The free-minutes sheet: free trial (HomeSheetAction 0) or watch an ad (default kind). */
        @JvmStatic
        fun showFreeMinutesSheet(fragment: HomeFragment) {
            val sheetBinding = BottomSheetActionsBinding.inflateFreeMinutes(fragment.layoutInflater)
            val sheet = fragment.showDialog(sheetBinding.root)
            show(fragment, sheet, 8)
            fragment.trackEvent("show_free_minutes_bs_appear")
            sheetBinding.primaryButton.setSlowClickListener { HomeSheetAction(fragment, sheet, 0)() }
            sheetBinding.secondaryButton.setSlowClickListener { HomeSheetAction(sheet, fragment)() }
            sheetBinding.dialogClose.setSlowClickListener { sheet.dismiss() }
        }

        /** VPN permission was refused: ask again (VpnPermissionAction 1) or cancel (0). */
        @JvmStatic
        fun showAccessDialog(fragment: HomeFragment) {
            val dialogBinding = DialogActionsBinding.inflateRetry(fragment.layoutInflater)
            val dialog = show(fragment, fragment.showSizedDialog(dialogBinding.root), 10)
            dialogBinding.primaryButton.setDebouncedClickListener { VpnPermissionAction(fragment, dialog, 1).invoke() }
            dialogBinding.secondaryButton.setDebouncedClickListener { VpnPermissionAction(fragment, dialog, 0).invoke() }
        }

        /** The time limit is near: the close icon and the button both close the notice. */
        @JvmStatic
        fun showTimeLimitDialog(fragment: HomeFragment) {
            val dialogBinding = HomeOfferBinding.inflateThirtyMinutes(fragment.layoutInflater)
            val dialog = show(fragment, fragment.showSizedDialog(dialogBinding.root), 11)
            (dialogBinding.thirdView as? TextView)?.text = ServerListHolder.formatLifeTime(fragment.requireContext())
            (dialogBinding.firstView as ImageView).setDebouncedClickListener { dialog.dismiss() }
            (dialogBinding.secondView as MaterialButton).setDebouncedClickListener { dialog.dismiss() }
        }

        /** The stop dialog: end the session (HomeDialogAction2, dialog first) or stay connected. */
        @JvmStatic
        fun showStopDialog(fragment: HomeFragment) {
            val activity = fragment.activity
            if (activity == null || !fragment.isAdded) {
                fragment.connectionViewModel.clearOverlay()
                return
            }
            val dialogBinding = DialogActionsBinding.inflateStop(fragment.layoutInflater)
            val dialog = show(fragment, fragment.showNarrowDialog(dialogBinding.root), 9)
            dialog.setCancelable(false)
            fragment.trackEvent("vpn_stop_dialog_displayed")
            dialogBinding.secondaryButton.setDebouncedClickListener(HomeDialogAction2(dialog, fragment, activity))
            dialogBinding.primaryButton.setOnClickListener { dialog.dismiss() }
        }

        /** No rewarded ad is available: the free trial instead (HomeDialogAction2, fragment first). */
        @JvmStatic
        fun showPremiumDialog(fragment: HomeFragment) {
            val activity = fragment.activity ?: return
            val dialogBinding = DialogActionsBinding.inflateRetry(fragment.layoutInflater)
            val dialog = show(fragment, fragment.showSizedDialog(dialogBinding.root), 13)
            dialogBinding.primaryButton.setDebouncedClickListener(HomeDialogAction2(fragment, dialog, activity))
            dialogBinding.secondaryButton.setDebouncedClickListener { dialog.dismiss() }
        }
    }
}
