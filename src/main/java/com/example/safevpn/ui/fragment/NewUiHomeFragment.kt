/*
 * Drives the VPN app's home screen. onCreate picks the home ad path and routes a notification
 * intent action, or the isFromTrial argument, to an overlay, a screen or an in-app message.
 * onViewCreated starts the state collectors and wires the buttons. Overlays are requested through
 * homeViewModel.showOverlay and turned into dialogs by the show*Overlay members, which run a
 * companion builder through present so that currentDialog and overlayDialog name the dialog just
 * opened. The first-run guide goes maybeShowGuide, then startGuide, then advanceGuide over
 * guideSteps, and a completed or skipped guide ends in grantInitialReward.
 */
package com.example.safevpn.ui.fragment

import com.example.safevpn.R
import adbinding.NativeAdContainerBinding
import app.ads2.AppOpenAdManager
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.addCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.holder.TypedHolder
import billing.BillingProductLookup
import callbacks.AdFailureCallback
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.example.safevpn.core.referral.data.ReferralRewardStatus
import com.example.safevpn.data.Preferences.SharedPreference
import com.example.safevpn.data.model.serverResponse.ServerData
import com.example.safevpn.ui.activity.MainActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import databinding.HomeOfferBinding
import app.vpn.servers.ServerListHolder
import app.vpn.servers.setDebouncedClickListener
import app.vpn.servers.setSlowClickListener
import connect.ConnectCallback
import dagger.hilt.android.AndroidEntryPoint
import databinding.BottomSheetActionsBinding
import databinding.DialogActionsBinding
import databinding.DialogRewardBinding
import databinding.DialogRewardOldBinding
import databinding.FragmentNewUiHomeBinding
import databinding.SheetOfferBinding
import databinding.SheetSelectionBinding
import de.blinkt.openvpn.core.OpenVPNService
import dialogbinding.FailureDialogBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.servers.ServerListFragment
import app.servers.MultiRoleHolder
import app.network.NetworkChecks
import ads.InterstitialAdManager
import app.ads2.RewardedAdManager
import flags.CountryFlags
import app.util.getSavedLong
import app.vpn.data.DataTracker
import app.ui.callbacks.HiltNewUiHomeFragmentBase
import home.DataCardCollector
import app.ui.callbacks.NewUiDialogAction
import app.ui.callbacks.VpnConnectDialogClickListener
import app.ui.callbacks.NewUiHomeDismissListener
import app.ui.callbacks.DismissDialogAction
import app.ui.callbacks.NativeAdCallback
import app.ui.callbacks.NewUiHomeDismissListener2
import app.ui.callbacks.SpeedTestDialogAction
import home.GuideStartCoroutine
import app.ui.callbacks.NewUiHomeCallback
import app.ui.callbacks.HomeNativeAdListener
import app.ui.callbacks.NewUiHomeAction
import app.ui.callbacks.NewUiHomeCallback2
import app.ui.callbacks.newUiLifecycleCoroutine
import app.ui.callbacks.SignalLevelClickListener
import home.OverlayCollector
import app.ui.callbacks.DataLimitDialogAction
import app.ui.callbacks.RewardDialogClickListener
import app.ui.callbacks.NewUiDialogAction2
import app.ui.callbacks.SheetDismissAction
import home.SheetFeedbackCoroutine
import app.ui.callbacks.DismissCallback
import app.ui.callbacks.ServerSelectionAction
import homeui.applySelectionTransition
import homeui.onAdClosed
import homeui.onAdFailed
import homeui.onRewardEarned
import java.util.Locale
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import layout.GuideLayoutListener
import layoutbinding.PromoDialogBinding
import app.ads2.AdPlacement
import app.ads2.NativeAdPreloader
import app.navigation.NavigationHelper
import app.config.BillingUtils
import prefs.PreferenceHolder
import app.tutorial.TutorialOverlayView
import app.tutorial.TutorialStep
import viewbinding.DialogBinding
import viewmodel.ConnectivityEvent
import viewmodel.DisconnectRequested
import viewmodel.FreeMinutesEndingEvent
import viewmodel.InitialRewardEvent
import viewmodel.NewUserOfferEvent
import viewmodel.NotUsedFreeMinutesEvent
import app.overlay.RewardTimerViewModel
import viewmodel.TimeEndedEvent
import app.overlay.VpnConnectionViewModel
import app.result.PingStatus
import app.result.VpnConnecting

@AndroidEntryPoint
class NewUiHomeFragment : HiltNewUiHomeFragmentBase() {

    @Inject
    lateinit var preferences: SharedPreference

    /**
     * Set by showRewardDialog to the binding of whichever layout it inflated: large for the old
     * layout, small for the new one. The other one keeps its last value, so a reader must check
     * which variant is showing.
     */
    @JvmField var largeRewardBinding: DialogRewardOldBinding? = null
    @JvmField var smallRewardBinding: DialogRewardBinding? = null
    /**
     * The last reward dialog built. showRewardDialog refuses to build a second one while this one
     * is showing. showNewUserOffer stays silent while it shows, so the new-user offer never stacks
     * on a reward dialog.
     */
    @JvmField var rewardDialog: Dialog? = null
    /**
     * Set by showFailureDialog and checked at its start, so a repeated failure overlay while the
     * dialog is still up returns at once instead of opening a second failure dialog.
     */
    var failureDialog: Dialog? = null

    /**
     * Non-null only while the tutorial view is attached to the fragment's root. startGuide returns
     * early when it is set, and dismissGuide detaches it and clears it back to null.
     */
    var guideOverlay: TutorialOverlayView? = null
    /**
     * Latched to true by maybeShowGuide just before it launches GuideStartCoroutine. A later call
     * that finds an overlay pending then returns instead of launching a second waiting coroutine.
     */
    var guideShowing = false
    /**
     * Position in guideSteps that advanceGuide shows next. startGuide and dismissGuide reset it to
     * 0. A value equal to the list size, 3 for the three steps startGuide builds, makes
     * advanceGuide finish the guide.
     */
    var guideStepIndex = 0

    /**
     * Each companion builder stores the dialog it creates here. present clears it before the
     * builder runs and copies it to overlayDialog afterwards, so a builder that bails out early
     * leaves null rather than an older dialog.
     */
    @JvmField var currentDialog: Dialog? = null

    /**
     * Inflated once per fragment instance and not tied to the view lifecycle. onCreate can
     * therefore touch the ad containers before onCreateView, and every onCreateView returns the
     * same root view.
     */
    val binding: FragmentNewUiHomeBinding by lazy { FragmentNewUiHomeBinding.inflate(layoutInflater) }

    /**
     * Scoped to this fragment. It holds the overlay flow, the timer text and the initial-reward
     * grant used throughout the file.
     */
    val homeViewModel: RewardTimerViewModel by viewModels()
    /**
     * Scoped to the activity, so the connection state read in updateDataUsageCard is shared with
     * other fragments of the same activity.
     */
    val dataViewModel: VpnConnectionViewModel by activityViewModels()

    /**
     * Empty until startGuide fills it with the settings, tunnel and country steps, and emptied
     * again by dismissGuide.
     */
    var guideSteps: List<TutorialStep> = emptyList()
    var counter = 1

    /**
     * Runs before any view exists. It decides the home ad, consumes the launching intent's action
     * once, and may show an in-app message or request an overlay that the collectors started in
     * onViewCreated later display.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cleared on every creation of the home screen. The FreeMinutesEnding and
        // NotUsedFreeMinutes branches below read this flag before requesting their overlays.
        InterstitialAdManager.showing = false

        NavigationHelper.isHomeVisible = true
        // Marks home visible even when the checks here return early. Everything after this line
        // needs a MainActivity host, for example for showIapMessage.
        val activity = activity ?: return
        if (activity !is MainActivity) return

        // Server lists are fetched only when both the free and the premium list are still null. If
        // either one is already loaded, no request is made.
        if (ServerListHolder.serverList == null && ServerListHolder.premiumServerList == null) {
            fetchServers()
        }

        // Ads are shown only for non-premium users when the home ad is enabled. Type 1 tries the
        // preloaded native ad first, type 2 goes straight to the banner path, and any other type
        // leaves the containers as the layout defines them.
        if (!BillingUtils.isPremium && NavigationHelper.isHomeAdEnabled) {
            when (NavigationHelper.homeAdType) {
                1 -> {
                    // The banner container is hidden and a loading indicator is shown while the
                    // native ad is pending. The indicator is hidden again as soon as an ad is
                    // ready.
                    binding.bannerParentContainer.visibility = View.GONE
                    binding.loadingAd.visibility = View.VISIBLE
                    val adListener = HomeNativeAdListener(this, activity)
                    val ad = NativeAdPreloader.homeNativeAd
                    if (ad != null) {
                        binding.loadingAd.visibility = View.GONE
                        NativeAdPreloader.showNativeAd(
                            ad,
                            activity,
                            binding.parentNativeContainer,
                            binding.admobNativeContainer,
                            AdPlacement.NATIVE_7B_NEW,
                            "Home",
                            1.0f,
                            NavigationHelper.nativeAdUnitId,
                            "",
                        )
                    } else if (NativeAdPreloader.isHomeAdLoading) {
                        // The preloader is still loading, so this listener takes the preloader's
                        // single onAdLoaded slot. showExitDialog writes the same slot, and
                        // whichever assignment comes last replaces the earlier one.
                        NativeAdPreloader.onAdLoaded = adListener
                    } else {
                        // No ad is ready and none is loading, so the native path gives way to the
                        // banner path.
                        loadAndShowHomeNativeAd(activity)
                    }
                }

                2 -> loadAndShowHomeNativeAd(activity)
            }
        } else {
            // Premium users, or users with the home ad switched off, see neither the native nor
            // the banner container.
            binding.parentNativeContainer.visibility = View.GONE
            binding.bannerParentContainer.visibility = View.GONE
        }

        Log.d("NOTY_TAG", "onCreate: action ${activity.intent.action}")

        // A handled deep-link action skips the arguments check below.
        val handled = when (activity.intent.action) {
            "FreeMinutesEndingScreen" -> {
                // Logs the two deep-link events, then asks for the free-minutes-ending overlay
                // only when no interstitial is flagged as showing. The action counts as handled
                // either way.
                trackEvent("notification_4_deep_link_displayed")
                trackEvent("crm_notification_deep_link_page_opened")
                if (!InterstitialAdManager.showing) {
                    homeViewModel.showOverlay(FreeMinutesEndingEvent)
                }
                true
            }

            "NoClickOnConnectScreen" -> {
                Log.d("NOTY_TAG", "onCreate: No click on connect screen intent reached")
                // initialTimeRewardGiven works as a one-shot flag. showInitialRewardDialog sets
                // it, and this branch clears it before granting, so a repeated delivery of the
                // same action grants nothing. The events are logged only when a grant happens.
                if (preferences.initialTimeRewardGiven) {
                    preferences.initialTimeRewardGiven = false
                    homeViewModel.showOverlay(InitialRewardEvent(NavigationHelper.notificationRewardMinutes))
                    trackEvent("notification_1_deep_link_displayed")
                    trackEvent("crm_notification_deep_link_page_opened")
                }
                true
            }

            "ConnectedOnceAndDidNotReturnScreen" -> {
                if (preferences.initialTimeRewardGiven) {
                    preferences.initialTimeRewardGiven = false
                    // Unlike the other reward branches, no overlay is requested here.
                    // AppOpenAdManager.showReturnReward is raised instead, leaving the reward to
                    // the app-open ad flow.
                    AppOpenAdManager.showReturnReward = true
                    trackEvent("notification_8_deep_link_displayed")
                    trackEvent("crm_notification_deep_link_page_opened")
                }
                true
            }

            "IapMsg2Screen" -> {
                Log.i("IAP_TAG", "onCreate: IAP_MSG_2_SCREEN")
                trackEvent("showing_iap_msg_2_screen")
                activity.showIapMessage(2)
                true
            }

            "FailedVpnConnectionScreen" -> {
                if (preferences.initialTimeRewardGiven) {
                    preferences.initialTimeRewardGiven = false
                    homeViewModel.showOverlay(InitialRewardEvent(NavigationHelper.notificationRewardMinutes))
                    trackEvent("notification_3_deep_link_displayed")
                    trackEvent("crm_notification_deep_link_page_opened")
                }
                true
            }

            "NoVpnPermissionScreen" -> {
                if (preferences.initialTimeRewardGiven) {
                    preferences.initialTimeRewardGiven = false
                    homeViewModel.showOverlay(InitialRewardEvent(NavigationHelper.notificationRewardMinutes))
                    trackEvent("notification_2_deep_link_displayed")
                    trackEvent("crm_notification_deep_link_page_opened")
                }
                true
            }

            "IapMsg3Screen" -> {
                Log.i("IAP_TAG", "onCreate: IAP_MSG_3_SCREEN")
                trackEvent("showing_iap_msg_3_screen")
                activity.showIapMessage(3)
                true
            }

            "NotUsedFreeMinutesScreen" -> {
                trackEvent("notification_6_deep_link_displayed")
                trackEvent("crm_notification_deep_link_page_opened")
                if (!InterstitialAdManager.showing) {
                    homeViewModel.showOverlay(NotUsedFreeMinutesEvent)
                }
                true
            }

            "DidNotUsedFeaturesScreen" -> {
                // Navigation to the tunnel screen, and its two events, happen only when the top
                // back-stack destination is R.id.homeFragment. Otherwise the action is still
                // counted as handled and nothing else runs.
                val dest = NavigationHelper.findNavController(this).currentBackStackEntry?.destination
                if (dest?.id == R.id.homeFragment) {
                    NavigationHelper.findNavController(this)
                        .navigate(R.id.action_homeFragment_to_tunnelFragment, null, null)
                    trackEvent("notification_9_deep_link_displayed")
                    trackEvent("crm_notification_deep_link_page_opened")
                }
                true
            }

            "FreeMinutesEndedScreen" -> {
                trackEvent("notification_5_deep_link_displayed")
                trackEvent("crm_notification_deep_link_page_opened")
                // postTimerEndedEvent applies its own interstitial, timer and destination guards,
                // so the events are logged even when no overlay follows.
                postTimerEndedEvent()
                true
            }

            "SlowSpeedScreen" -> {
                // Unlike the DidNotUsedFeatures branch, both events are logged before the
                // destination check, so they are recorded even if the slow-speed screen is not
                // opened.
                trackEvent("notification_7_deep_link_displayed")
                trackEvent("crm_notification_deep_link_page_opened")
                val dest = NavigationHelper.findNavController(this).currentBackStackEntry?.destination
                if (dest?.id == R.id.homeFragment) {
                    NavigationHelper.findNavController(this).navigate(R.id.action_homeFragment_to_slowSpeedServers, null, null)
                }
                true
            }

            else -> false
        }

        // The arguments are consulted only when no deep-link action matched, including a null or
        // cleared action.
        if (!handled) {
            val args = arguments
            Log.i("TAG", "openPremium: " + args?.getBoolean("openPremiumOnHome"))

            if (args != null && args.getBoolean("isFromTrial")) {
                // The flag is removed before the message is shown. Fragment arguments survive
                // recreation, so keeping the flag would replay the trial message each time the
                // fragment is rebuilt.
                args.remove("isFromTrial")
                Log.i("IAP_TAG", "onCreate: showing free trial started dialog ie iap 1")
                trackEvent("user_purchased_trial")
                trackEvent("showing_iap_msg_1_screen")
                activity.showIapMessage(1)
            }
        }

        // The action is cleared on the activity's intent, which outlives this fragment. A later
        // onCreate for the same activity therefore sees no action and does not repeat a deep link.
        activity.intent.action = ""
        // The exit native ad is requested ahead of time for users flagged by isExitRatingShown, so
        // showExitDialog may find NativeAdPreloader.exitNativeAd already filled.
        if (preferences.isExitRatingShown) {
            NativeAdPreloader.loadNativeAd(activity, activity, NavigationHelper.exitNativeAdId)
        }
    }

    /**
     * Ignores inflater and container and hands back the lazily inflated root, the same view on
     * every call for this fragment instance.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = binding.root

    /**
     * Runs once per view. Collectors and listeners are attached to viewLifecycleOwner, so they
     * stop with the view and are started afresh when the view is recreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Four collectors are launched on the view's lifecycle scope. They are cancelled in
        // onDestroyView, so none of them updates a detached view.
        viewLifecycleOwner.lifecycleScope.launch(block = OverlayCollector(this, null))
        viewLifecycleOwner.lifecycleScope.launch(block = DataCardCollector(this, null))
        viewLifecycleOwner.lifecycleScope.launch { app.ui.callbacks.newUiHomeStateCollector2(this@NewUiHomeFragment) }
        viewLifecycleOwner.lifecycleScope.launch { newUiLifecycleCoroutine() }

        // With addTimeMinutes at 60, for example, the button reads "+60 Mins".
        binding.btnGetReward.text = "+" + NavigationHelper.addTimeMinutes + " Mins"
        updateSelectedServerUi()

        // Premium users and users with an active referral reward (3 or 6) see the reward layout.
        var showRewardLayout = true
        // The reward layout stays on only for premium users, or for a referral reward whose id is
        // 3 or 6 and whose status equals the ACTIVE ordinal. For example, id 3 with ACTIVE keeps
        // it on, while id 6 with any other status, or id 0, turns it off.
        if (!BillingUtils.isPremium) {
            val referralReward = PreferenceHolder.preference.getReferralReward
            if (referralReward.id == 0 || referralReward.rewardStatus != ReferralRewardStatus.ACTIVE.ordinal ||
                (referralReward.id != 3 && referralReward.id != 6)
            ) {
                showRewardLayout = false
            }
        }
        if (showRewardLayout) {
            // The reward layout hides both time buttons. It pins remainingTimeText to the parent's
            // bottom and moves timerLabel to the parent's top, since 0 is ConstraintLayout's
            // PARENT_ID and -1 is UNSET. Assigning the params back makes the change take effect.
            binding.timerText.text = rewardText()
            binding.btnAddTime.visibility = View.GONE
            binding.btnGetReward.visibility = View.GONE
            binding.timerLabel.text = getString(R.string.newui_reward_timer_label)
            val remainingParams = binding.remainingTimeText.layoutParams as ConstraintLayout.LayoutParams
            remainingParams.bottomToBottom = 0
            remainingParams.bottomMargin = resources.getDimensionPixelSize(R.dimen.newui_reward_margin)
            binding.remainingTimeText.layoutParams = remainingParams
            val labelParams = binding.timerLabel.layoutParams as ConstraintLayout.LayoutParams
            labelParams.topToBottom = -1
            labelParams.topToTop = 0
            labelParams.topMargin = resources.getDimensionPixelSize(R.dimen.newui_reward_margin)
            binding.timerLabel.layoutParams = labelParams
        }

        val currentBinding = binding
        // Each button gets a NewUiHomeAction of its own kind number. The country box uses the
        // constructor that also takes the binding, and the out-of-data button uses the slow click
        // listener instead of the debounced one.
        currentBinding.innerCircleView.setDebouncedClickListener(NewUiHomeAction(this, 3)::invoke)
        currentBinding.settingsButton.setDebouncedClickListener(NewUiHomeAction(this, 4)::invoke)
        currentBinding.tunnelButton.setDebouncedClickListener(NewUiHomeAction(this, 5)::invoke)
        currentBinding.proIcon.setDebouncedClickListener(NewUiHomeAction(this, 6)::invoke)
        currentBinding.countrySelectionBox.setDebouncedClickListener(NewUiHomeAction(currentBinding, this)::invoke)
        currentBinding.btnGetReward.setDebouncedClickListener(NewUiHomeAction(this, 8)::invoke)
        currentBinding.btnAddTime.setDebouncedClickListener(NewUiHomeAction(this, 9)::invoke)
        currentBinding.dataFinishedWatchAd.setSlowClickListener(NewUiHomeAction(this, 10)::invoke)

        // Bound to viewLifecycleOwner, the callback is removed when the view is destroyed, so
        // recreating the view does not stack back handlers.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, onBackPressed = NewUiHomeCallback(this, 1))

        val mainActivity = activity
        if (mainActivity is MainActivity) {
            // Each view creation replaces the activity's onServerChanged with a holder that refers
            // to this fragment.
            mainActivity.onServerChanged = MultiRoleHolder(4, this, mainActivity)
        }

        // Called last, after the listeners are wired, because the guide highlights the settings,
        // tunnel and country views.
        maybeShowGuide()
    }

    /**
     * Internet access is re-checked on resume only while the no-internet layout is visible. The
     * result goes to NewUiHomeCallback kind 0.
     */
    override fun onResume() {
        super.onResume()
        if (binding.noInternetLayout.visibility == View.VISIBLE) {
            NetworkChecks.checkInternetAccess(requireContext(), NewUiHomeCallback(this, 0))
        }
    }

    /**
     * The guide overlay is attached to the old root and the overlay state lives in the view model,
     * so both are cleared before the view goes away.
     */
    override fun onDestroyView() {
        dismissGuide()
        val viewModel = homeViewModel
        viewModel.dismissOverlay()
        super.onDestroyView()
    }

    /**
     * On every start the timer text is refreshed from formatRemainingTime. The three homeui ad
     * callbacks are pointed at this fragment's view model, so the most recently started home
     * fragment receives reward, close and failure events.
     */
    override fun onStart() {
        super.onStart()
        val viewModel = homeViewModel
        viewModel.timerState.update { viewModel.formatRemainingTime() }
        val callbackViewModel = homeViewModel
        onRewardEarned = io.bidmachine.x0_2(callbackViewModel, 19)
        onAdClosed = io.bidmachine.A0_2(callbackViewModel)
        onAdFailed = AdFailureCallback(callbackViewModel)
    }

    /**
     * Shows the new-user offer only when all of these hold: an activity exists, the user is not
     * premium, no rewarded ad is showing, no reward dialog is showing, and the offer overlay is
     * not already current. The referral test matches onViewCreated, so users who get the reward
     * layout never get the offer.
     */
    fun showNewUserOffer() {
        if (getActivity() != null
            && !BillingUtils.isPremium
            && !RewardedAdManager.isShowing && (rewardDialog == null || !rewardDialog!!.isShowing)
        ) {
            val current = homeViewModel.overlayFlow.value
            if (current?.kind !is NewUserOfferEvent) {
                val referralReward = PreferenceHolder.preference.getReferralReward
                if (referralReward.id == 0 || referralReward.rewardStatus != ReferralRewardStatus.ACTIVE.ordinal ||
                    (referralReward.id != 3 && referralReward.id != 6)
                ) {
                    trackEvent("new_user_reward_ofr_shown")
                    homeViewModel.showOverlay(NewUserOfferEvent(NavigationHelper.newUserOfferValue))
                }
            }
        }
    }

    /**
     * Logs an event built from the variant and location. Variant 2 with location "home", for
     * example, logs "premium_2_home_displayed". The MainActivity premium flow is opened first, and
     * a navigation follows only while home is the top destination. Variants outside 1 to 7
     * navigate nowhere.
     */
    fun navigateToPremium(location: String) {
        trackEvent("premium_${NavigationHelper.premiumScreenVariant}_${location}_displayed")
        activity?.let { activity ->
            if (activity is MainActivity) {
                activity.openPremium("premium_${NavigationHelper.premiumSource}")
            }
        }
        val bundle = bundleOf("location" to location)
        val dest = NavigationHelper.findNavController(this).currentBackStackEntry?.destination
        if (dest?.id == R.id.fragment_home) {
            when (NavigationHelper.premiumScreenVariant) {
                1 -> NavigationHelper.findNavController(this).navigate(
                    R.id.action_newUiHomeFragment_to_yearlyPremium, bundle, NetworkChecks.navOptions()
                )

                2 -> NavigationHelper.findNavController(this).navigate(
                    R.id.action_newUiHomeFragment_to_weeklyRewards, bundle, NetworkChecks.navOptions()
                )

                3 -> NavigationHelper.findNavController(this).navigate(
                    R.id.action_newUiHomeFragment_to_monthlyPremium, bundle, NetworkChecks.navOptions()
                )

                4 -> NavigationHelper.findNavController(this).navigate(
                    R.id.action_newUiHomeFragment_to_oneTimeRewards, bundle, NetworkChecks.navOptions()
                )

                5 -> NavigationHelper.findNavController(this).navigate(
                    R.id.action_newUiHomeFragment_to_monthlyRewards, bundle, NetworkChecks.navOptions()
                )

                6 -> {
                    // If the activity is gone, the method returns here without navigating.
                    // Otherwise the free-trial screen is chosen only when the billing lookup finds
                    // the named trial offer.
                    val prefs = activity?.getSharedPreferences("billing_preferences", Context.MODE_PRIVATE) ?: return
                    if (BillingProductLookup.findOffer(
                            "vpn-weekly", "weekly-freetrial"
                        ) != null
                    ) {
                        NavigationHelper.findNavController(this).navigate(
                            R.id.action_newUiHomeFragment_to_weeklyFreeTrialFlexi, bundle, NetworkChecks.navOptions()
                        )
                    } else {
                        NavigationHelper.findNavController(this).navigate(
                            R.id.action_newUiHomeFragment_to_weeklyPremium, bundle, NetworkChecks.navOptions()
                        )
                    }
                }

                7 -> {
                    val prefs = activity?.getSharedPreferences("billing_preferences", Context.MODE_PRIVATE) ?: return
                    if (BillingProductLookup.findOffer(
                            "vpn-monthly", "monthly-freetiral"
                        ) != null
                    ) {
                        NavigationHelper.findNavController(this).navigate(
                            R.id.action_newUiHomeFragment_to_monthlyFreeTrialFlexi, bundle, NetworkChecks.navOptions()
                        )
                    } else {
                        NavigationHelper.findNavController(this).navigate(
                            R.id.action_newUiHomeFragment_to_weeklyPremium, bundle, NetworkChecks.navOptions()
                        )
                    }
                }
            }
        }
    }

    /**
     * Requests the time-ended overlay only when no interstitial is flagged and lifeTimeTimer is
     * below 1000. For example, a value of 1500 returns at once. A failing navigation lookup, or
     * any top destination other than home, also cancels the request.
     */
    fun postTimerEndedEvent() {
        if (!InterstitialAdManager.showing && preferences.lifeTimeTimer < 1000) {
            try {
                val dest = NavigationHelper.findNavController(this).currentBackStackEntry?.destination
                    ?: return
                if (dest.id != R.id.fragment_home) return
            } catch (e: Exception) {
                return
            }
            homeViewModel.showOverlay(TimeEndedEvent)
        }
    }

    /**
     * isAdded is checked first, so a late connectivity result after detachment requests no
     * overlay.
     */
    fun postConnectivityEvent(autoConnect: Boolean) {
        if (!isAdded) return
        homeViewModel.showOverlay(ConnectivityEvent(autoConnect))
    }

    /**
     * Goes by what the code does: the native container and the loading indicator are hidden, and a
     * banner is loaded through TypedHolder into adViewContainer, with NewUiHomeAction kind 11
     * passed as the banner callback.
     */
    fun loadAndShowHomeNativeAd(activity: FragmentActivity) {
        binding.parentNativeContainer.visibility = View.GONE
        binding.loadingAd.visibility = View.GONE
        binding.bannerParentContainer.visibility = View.VISIBLE
        Log.d("banner_ad_log", "loadAndShowHomeNativeAd: getting banner dimensions")

        val bannerLoader = TypedHolder(activity)

        bannerLoader.loadBanner(
            binding.bannerParentContainer,
            binding.adViewContainer,
            NavigationHelper.bannerAdId,
            NewUiHomeAction(this, 11),
            null,
        )
    }

    /**
     * A null or empty saved location is first stored as "smart_location". Any non-blank status
     * other than DISCONNECTED shows the selected server's flag. So does a saved location that is
     * neither "smart_location" nor empty. Otherwise the default location label is shown, and a
     * null selected server also falls back to it. For example, status "CONNECTED" with no selected
     * server gives the default label.
     */
    fun updateSelectedServerUi() {
        val currentBinding = binding
        val lastServerSmartLocation = preferences.lastServerSmartLocation
        if (lastServerSmartLocation == null || lastServerSmartLocation.length == 0) {
            preferences.setLastServerSmartLocation("smart_location")
        }

        if (OpenVPNService.getStatus() != "DISCONNECTED" && OpenVPNService.getStatus().isNotBlank()) {
            val selectedServer = preferences.selectedServer
            if (selectedServer != null) {
                loadCountryFlag(currentBinding, this, selectedServer)
                return
            }
            showDefaultLocation(currentBinding, this)
            return
        }

        if (preferences.lastServerSmartLocation != "smart_location" &&
            preferences.lastServerSmartLocation != ""
        ) {
            val selectedServer = preferences.selectedServer
            if (selectedServer != null) {
                loadCountryFlag(currentBinding, this, selectedServer)
                return
            }
            showDefaultLocation(currentBinding, this)
            return
        }
        showDefaultLocation(currentBinding, this)
    }

    /**
     * Premium users never see the data card. For others the card shows when remaining data is at
     * or below zero. The guideline then moves from 25 percent to 5 percent, and the top container
     * is hidden.
     */
    fun updateDataUsageCard() {
        if (BillingUtils.isPremium) {
            binding.dataFinishedCard.visibility = View.GONE
            return
        }

        val remainingData = preferences.getRemainingData()
        val shouldShow = remainingData <= 0L

        val state = dataViewModel.connectionState.value
        val isConnecting = state == VpnConnecting

        binding.dataFinishedCard.visibility = if (shouldShow) View.VISIBLE else View.GONE
        // The top container is shown only when not connecting and data remains. In that case
        // homeCounter other than 1 always shows it, while on the first session shouldShowTimerCard
        // decides.
        val showTopContainer = if (!isConnecting && !shouldShow) {
            val homePreferences = homeViewModel.preferences
            if (homePreferences.homeCounter != 1) true else homePreferences.shouldShowTimerCard
        } else {
            false
        }
        binding.topContainer.visibility = if (showTopContainer) View.VISIBLE else View.GONE
        binding.guideline.setGuidelinePercent(if (shouldShow) 0.05f else 0.25f)

        val enableButtons = dataViewModel.connectionState.value != VpnConnecting &&
            dataViewModel.connectionState.value !is PingStatus
        // The connect views are made clickable when data has run out and no connect or ping is in
        // progress. This method never sets them back to unclickable.
        if (shouldShow && enableButtons) {
            binding.innerCircleView.isClickable = true
            binding.animation.isClickable = true
        }

        if (!shouldShow) return

        val usedBytes = requireContext().getSavedLong("LAST_SESSION_DATA_USED_BYTES")
        val capBytes = requireContext().getSavedLong("LAST_SESSION_DATA_CAP_BYTES")

        // The fallback allowance is the awarded amount once an award was given. Otherwise it is
        // the saved daily allowance if positive, else 200 × 1024 × 1024 = 209,715,200 bytes.
        val totalAllowance = if (preferences.remainingDataAwardedOnce()) {
            NavigationHelper.awardedDataBytes
        } else {
            val savedDaily = requireContext().getSavedLong("DAILY_ALLOWANCE_BYTES")
            if (savedDaily > 0) savedDaily else 200L * 1024 * 1024
        }

        val usedStr: String
        val totalStr: String
        // With a saved cap, usage is clamped into zero to cap. For example, 250 MiB used against a
        // 200 MiB cap shows 200 MiB on both sides. Without a cap, both sides show the allowance
        // computed above.
        if (capBytes > 0) {
            usedStr = DataTracker.formatBytesShort(usedBytes.coerceIn(0L, capBytes))
            totalStr = DataTracker.formatBytesShort(capBytes)
        } else {
            usedStr = DataTracker.formatBytesShort(totalAllowance)
            totalStr = usedStr
        }
        binding.dataUsageText.text = "$usedStr / $totalStr"
    }

    /**
     * Shows the no-internet layout together with the top controls, with the pro icon only for
     * non-premium users, and wires retry to NewUiHomeAction kind 1. The toast coroutine runs on
     * the fragment's scope, not the view's, so it outlives the view until the fragment is
     * destroyed.
     */
    fun showErrorState() {
        val currentBinding = binding
        currentBinding.noInternetLayout.visibility = View.VISIBLE
        currentBinding.settingsButton.visibility = View.VISIBLE
        currentBinding.proIcon.visibility = if (!BillingUtils.isPremium) View.VISIBLE else View.GONE
        currentBinding.tunnelButton.visibility = View.VISIBLE
        currentBinding.topContainer.visibility = View.VISIBLE
        currentBinding.countrySelectionBox.visibility = View.VISIBLE
        currentBinding.animation.applySelectionTransition(preferences.getIsDarkModeActive())
        currentBinding.retryButton.setDebouncedClickListener(NewUiHomeAction(this, 1)::invoke)
        lifecycleScope.launch(block = app.ui.callbacks.NewUiNoInternetToast(this, requireActivity(), null) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * Only DISCONNECTED or an empty status starts a connection, and only when the context is a
     * MainActivity. CONNECTED and NONETWORK request the disconnect overlay. The kinds 17 and 18
     * show and dismiss the fetching overlay around the server load.
     */
    fun handleConnectPress(context: Context) {
        Log.d(
            "animation_pressed",
            "animationPressed: status is ${OpenVPNService.getStatus()}"
        )

        if (OpenVPNService.getStatus() != "DISCONNECTED" && OpenVPNService.getStatus() != "") {
            // Connecting, disconnecting or reconnecting states are ignored.
            if (OpenVPNService.getStatus() == "CONNECTED" || OpenVPNService.getStatus() == "NONETWORK") {
                trackEvent("home_disconnect_button_pressed")
                homeViewModel.showOverlay(DisconnectRequested)
            }
        } else if (context is MainActivity) {
            trackEvent("home_connect_button_pressed")
            connectVpn(
                context,
                NewUiHomeAction(this, 17),
                NewUiHomeAction(this, 18),
                ConnectCallback(9, this, context)
            )
        }
    }

    /**
     * A disabled guide, or a homeCounter above 1, grants the initial reward at once. A guide
     * already shown, or a detached fragment, returns without granting, because a finished guide
     * grants from advanceGuide. Before the guide starts, the view must be laid out and no overlay
     * may be pending.
     */
    fun maybeShowGuide() {
        if (!NavigationHelper.isHomeGuideEnabled) {
            homeViewModel.grantInitialReward()
            return
        }
        if (preferences.homeCounter > 1) {
            homeViewModel.grantInitialReward()
            return
        }
        if (preferences.isNewUiHomeGuideShown || !isAdded) return
        val dest = NavigationHelper.findNavController(this).currentBackStackEntry?.destination
        if (dest?.id != R.id.fragment_home) return

        val root = view ?: return
        // Until the root has been laid out, the steps' target views have no position to highlight,
        // so a layout listener is registered and this call stops.
        if (!root.isLaidOut || root.isLayoutRequested) {
            root.addOnLayoutChangeListener(GuideLayoutListener(this, 1))
            return
        }

        if (!isAdded) return
        if (homeViewModel.overlayFlow.value == null) {
            startGuide(this)
            return
        }

        // An overlay is pending, so the start is deferred to GuideStartCoroutine. The guideShowing
        // latch keeps repeated calls from launching it twice.
        if (guideShowing) return
        guideShowing = true
        viewLifecycleOwner.lifecycleScope.launch(block = GuideStartCoroutine(this, null))
    }

    /**
     * Does nothing without an overlay. On home, it shows guideSteps[guideStepIndex], with
     * NewUiHomeAction kind 0 as the step action. Past the last step, for example index 3 of 3, the
     * guide is marked shown, removed and followed by the initial reward. Leaving home or detaching
     * removes the guide without marking it shown, so it can appear again later.
     */
    fun advanceGuide() {
        val overlay = guideOverlay ?: return
        if (isAdded) {
            val dest = NavigationHelper.findNavController(this).currentBackStackEntry?.destination
            if (dest?.id == R.id.fragment_home) {
                val step = guideSteps.getOrNull(guideStepIndex)
                if (step == null) {
                    preferences.isNewUiHomeGuideShown = true
                    dismissGuide()
                    homeViewModel.grantInitialReward()
                    return
                }
                overlay.show(step, NewUiHomeAction(this, 0))
                return
            }
        }
        dismissGuide()
    }

    /** The connect button: the internet is checked first, then the press is handled (NewUiHomeCallback2 kind 0). */
    fun showConnectingLoader(activity: FragmentActivity) {
        NetworkChecks.checkInternetAccess(activity, NewUiHomeCallback2(this, activity, 0))
    }

    /** The analytics event under the name the dialog listeners use. */
    fun logEvent(event: String) = trackEvent(event)

    /** Fetches the server lists (the base's request). */
    fun fetchServers() = requestServers()

    /** The timer text of the reward layout: the view model's formatted remaining time. */
    fun rewardText(): String = homeViewModel.timerFlow.value

    /**
     * Connects once the servers are there: the fetching overlay is shown and dismissed around a
     * fetch when needed, then onReady asks for the connection.
     */
    fun connectVpn(activity: MainActivity, showFetching: () -> Any, dismissFetching: () -> Any, onReady: () -> Unit) =
        loadServers(activity, { showFetching() }, { dismissFetching() }, onReady)

    /** The free minutes are used up (notification intent): the time-ended sheet. */
    fun onFreeMinutesEnded() = postTimerEndedEvent()

    /** After a high rating on the exit sheet: the store page opens, then the sheet closes. */
    suspend fun rateAppCoroutine(sheet: BottomSheetDialog) = app.ui.callbacks.rateAppCoroutine(this, sheet)

    // Members under the names the program's own callbacks use (app/ui/callbacks/NewUi*,
    // FragmentFlowCollector, RefreshHomeCoroutine), pointed at the ones above.

    val preferences4: SharedPreference get() = preferences

    /** How many connect attempts the current failure counts (NewUiHomeStateHandler logs it). */
    var mode = 1

    /** The dialog the overlay collector (FragmentFlowCollector kind 0) showed last. */
    var overlayDialog: Dialog? = null

    /**
     * The no-argument members resolve to the companion's one-argument functions of the same name,
     * so updateConnectedUi() calls the companion version rather than itself.
     */
    fun updateConnectedUi() = updateConnectedUi(this)
    fun navigateOnConnected() = navigateToConnected(this)
    fun showRewardOnAdIfConnected() = showRewardOnConnect(this)
    fun onTimeExpired() = postTimerEndedEvent()
    /**
     * Suspends for as long as the base's waitAndLoadServers does.
     */
    suspend fun awaitRefresh() = waitAndLoadServers()

    /** The remaining time as the home state emits it: the timer collector's label (kind 2). */
    suspend fun handleHome(time: String) = app.ui.callbacks.FragmentFlowCollector(this, 2).emit(time)

    /** The remaining data as the data state emits it: the data card. */
    fun handleDataState(remaining: Long) = updateDataUsageCard()

    /**
     * currentDialog is cleared first, so a builder that returns before creating a dialog, for
     * example when the activity is gone, leaves overlayDialog null rather than a dialog from an
     * earlier overlay.
     */
    private fun present(show: (NewUiHomeFragment) -> Unit) {
        currentDialog = null
        show(this)
        overlayDialog = currentDialog
    }

    /**
     * The overlay names do not match the builders one to one: promo opens the speed-test dialog,
     * ad-block opens the max-limit sheet, reconnect opens the free-minutes sheet, and connected
     * opens the connect-now sheet.
     */
    fun showIdleOverlay() = present(::showRemainingTimeDialog)
    fun showFetchingServersOverlay() = present(::showInfoSheet)
    fun showConnectionFailureOverlay() = present(::showFailureDialog)
    /**
     * Always builds the new-layout initial reward dialog, since isNewUi is passed as true.
     */
    fun showTimeRewardOverlay(amount: Int) = present { showInitialRewardDialog(it, true) }
    /**
     * timeLeft is passed as the small flag: true picks the new reward layout, false the old one.
     */
    fun showCountdownOverlay(timeLeft: Boolean) = present { showRewardDialog(it, timeLeft) }
    fun showWarningOverlay() = present(::showThirtyMinuteDialog)
    fun showExitOverlay() = present(::showExitDialog)
    fun showExitRatingOverlay() = present(::showSelectionDialog)
    fun showNoticeOverlay() = present(::showTimeEndedSheet)
    fun showConnectedOverlay() = present(::showConnectNowSheet)
    fun showAdBlockOverlay() = present(::showMaxLimitDialog)
    fun showVpnPermissionNeededOverlay() = present(::showAccessPermissionDialog)
    fun showPromoOverlay() = present(::showSpeedTestDialog)
    fun showEndSessionOverlay() = present(::showVpnStopDialog)
    fun showReconnectOverlay() = present(::showFreeMinutesSheet)
    fun showAdNotAvailableOverlay() = present(::showRetryDialog)

    /**
     * Removes the overlay only if it still has a parent ViewGroup, then resets the overlay, index
     * and steps so that startGuide can build a fresh guide.
     */
    fun dismissGuide() {
        guideOverlay?.let { overlay ->
            (overlay.parent as? ViewGroup)?.removeView(overlay)
        }
        guideOverlay = null
        guideStepIndex = 0
        guideSteps = emptyList()
    }

    /**
     * Builders for every overlay dialog, plus the guide and connection UI helpers. Each builder
     * stores its dialog in currentDialog and attaches a dismiss listener with its own kind number.
     * Most builders that cannot show anything, for lack of an activity or attachment, clear the
     * view model's overlay instead.
     */
    companion object {

        @JvmStatic
        fun showRetryDialog(fragment: NewUiHomeFragment) {
            val activity = fragment.activity
            if (activity == null) {
                fragment.homeViewModel.dismissOverlay()
                return
            }
            val dialogBinding = DialogActionsBinding.inflateRetry(fragment.layoutInflater)
            val dialog = fragment.showSizedDialog(dialogBinding.root)
            fragment.currentDialog = dialog
            dialog.setOnDismissListener(NewUiHomeDismissListener(fragment, 5))
            dialogBinding.secondaryButton.setDebouncedClickListener(DismissDialogAction(dialog, 6)::invoke)
            dialogBinding.primaryButton.setDebouncedClickListener(NewUiDialogAction(dialog, activity, fragment)::invoke)
        }

        @JvmStatic
        fun showFailureDialog(fragment: NewUiHomeFragment) {
            val shownDialog = fragment.failureDialog
            if (shownDialog != null && shownDialog.isShowing) {
                return
            }
            val serverFetchFailed = Ref.BooleanRef()
            val freeServers = ServerListHolder.allServers.filter { it.premium == false }
            val fallbackServer = if (freeServers.isEmpty()) null else freeServers.random()
            val currentIp = ServerListHolder.firstFreeServer?.ipaddress
            val server = if (currentIp == ServerListHolder.selectedServer?.ipaddress) {
                fallbackServer
            } else {
                ServerListHolder.selectedServer ?: fallbackServer
            }
            if (server == null) {
                fragment.homeViewModel.dismissOverlay()
                fragment.dataViewModel.reset()
                return
            }

            // isPending starts true and serverFetchFailed starts false. Both refs are shared by
            // the try-now action and the dismiss listener, which read and update them after the
            // dialog is built.
            val isPending = Ref.BooleanRef()
            isPending.element = true
            val dialogBinding = FailureDialogBinding.inflate(fragment.layoutInflater)
            val dialog = fragment.showSizedDialog(dialogBinding.root as ConstraintLayout)
            fragment.currentDialog = dialog
            fragment.failureDialog = dialog
            Log.i(
                "REC_TAG",
                "showFailureDialog: Recommended Server All Servers : " + ServerListHolder.allServers.size
            )
            // The flag is center-cropped with an 8 pixel corner radius. The city's first letter is
            // title-cased, so "london" shows as "London".
            val options = RequestOptions().transform(CenterCrop(), RoundedCorners(8))
            (Glide.with(fragment.requireContext())
                .load(CountryFlags.flagUrl(server.country)).placeholder(R.drawable.flag_placeholder) as RequestBuilder<*>)
                .centerCrop().apply(options).into(dialogBinding.countryFlag as ImageView)
            (dialogBinding.countryName as TextView).text = server.country
            (dialogBinding.cityName as TextView).text = server.city_name?.replaceFirstChar {
                if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
            }

            fragment.trackEvent("failure_dialog_displayed")

            (dialogBinding.actionSecondary as Button).setOnClickListener(VpnConnectDialogClickListener(fragment, dialog, 0))
            (dialogBinding.actionTryNow as Button).setDebouncedClickListener(
                ServerSelectionAction(fragment, isPending, server, dialog, serverFetchFailed)
            )
            (dialogBinding.dialogClose as ImageButton).setDebouncedClickListener(SpeedTestDialogAction(fragment, dialog, 4)::invoke)
            dialog.setOnDismissListener(NewUiHomeDismissListener2(serverFetchFailed, fragment, isPending))

            // On the first home session only, the MainActivity reward handler schedules
            // notification 12002 with a delay of 3600 × 1000 = 3,600,000.
            if (fragment.preferences.homeCounter == 1) {
                val activity = fragment.activity
                if (activity is MainActivity) {
                    activity.createRewardHandler().scheduleNotification(12002, 3600 * 1000L)
                }
            }
        }

        @JvmStatic
        fun showVpnStopDialog(fragment: NewUiHomeFragment) {
            val activity = fragment.activity
            if (activity == null) {
                fragment.homeViewModel.dismissOverlay()
                return
            }
            if (!fragment.isAdded) {
                fragment.homeViewModel.dismissOverlay()
                return
            }
            val dialogBinding = DialogActionsBinding.inflateStop(fragment.layoutInflater)
            val dialog = fragment.showNarrowDialog(dialogBinding.root)
            fragment.currentDialog = dialog
            dialog.setCancelable(false)
            fragment.trackEvent("vpn_stop_dialog_displayed")
            dialog.setOnDismissListener(NewUiHomeDismissListener(fragment, 9))
            dialogBinding.secondaryButton.setDebouncedClickListener(NewUiDialogAction(dialog, fragment, activity, 3)::invoke)
            dialogBinding.primaryButton.setOnClickListener(VpnConnectDialogClickListener(fragment, dialog, 1))
        }

        @JvmStatic
        fun handleDialogClosed(activity: FragmentActivity, fragment: NewUiHomeFragment, handled: Ref.BooleanRef) {
            if (!handled.element) {
                handled.element = true
                try {
                    val dest = NavigationHelper.findNavController(fragment).currentBackStackEntry?.destination
                    if (dest?.id == R.id.fragment_home) {
                        (activity as MainActivity).showConnectionReport()
                    }
                } catch (e: Exception) {
                }
            }
        }

        @JvmStatic
        fun showExitDialog(fragment: NewUiHomeFragment) {
            val activity = fragment.activity
            if (activity == null) {
                fragment.homeViewModel.dismissOverlay()
                return
            }
            val dialogBinding = DialogBinding.inflateExit(fragment.layoutInflater)
            val dialog = Dialog(activity)
            fragment.currentDialog = dialog
            dialog.window?.setLayout(-2, -2)
            dialog.window?.setBackgroundDrawable(ColorDrawable(0))
            dialog.setContentView(dialogBinding.root as ConstraintLayout)
            (dialogBinding.secondaryView as MaterialCardView).setDebouncedClickListener(
                NewUiDialogAction(dialog, fragment, activity, 4)
            )
            (dialogBinding.primaryView as MaterialCardView).setDebouncedClickListener(SpeedTestDialogAction(dialog, fragment)::invoke)
            // The dialog is shown before the ad is filled in. A missing or loading ad is attached
            // later through NativeAdCallback.
            dialog.show()
            // Premium hides the ad section. A ready exit ad goes into placement NATIVE_6A. A
            // loading one is handed over through NativeAdCallback kind 2, and a missing one
            // through kind 3 after a load is started. Both callback cases overwrite the
            // preloader's single onAdLoaded slot.
            val adBinding = dialogBinding.extraView as NativeAdContainerBinding
            if (BillingUtils.isPremium) {
                (adBinding.root as ConstraintLayout).visibility = View.GONE
            } else {
                val exitAd = NativeAdPreloader.exitNativeAd
                if (exitAd != null) {
                    NativeAdPreloader.showNativeAd(
                        exitAd,
                        activity,
                        adBinding.parentNativeContainer as ConstraintLayout,
                        adBinding.admobNativeContainer as FrameLayout,
                        AdPlacement.NATIVE_6A,
                        "Exit",
                        0.5f,
                        NavigationHelper.nativeAdUnitId,
                        "",
                    )
                } else if (NativeAdPreloader.isExitAdLoading) {
                    NativeAdPreloader.onAdLoaded = NativeAdCallback(dialogBinding, activity, 2)
                } else {
                    NativeAdPreloader.onAdLoaded = NativeAdCallback(dialogBinding, activity, 3)
                    NativeAdPreloader.loadNativeAd(activity, activity, NavigationHelper.exitNativeAdId)
                }
            }
            dialog.setOnDismissListener(NewUiHomeDismissListener(fragment, 12))
        }

        @JvmStatic
        fun showSelectionDialog(fragment: NewUiHomeFragment) {
            val sheetBinding = SheetSelectionBinding.inflate(fragment.layoutInflater)
            val sheet = fragment.showDialog(sheetBinding.root as ConstraintLayout)
            fragment.currentDialog = sheet
            sheet.setOnDismissListener(NewUiHomeDismissListener(fragment, 14))

            val selectedOption = Ref.IntRef()
            (sheetBinding.firstOption as ImageButton).setOnClickListener(
                SignalLevelClickListener(selectedOption, sheetBinding, fragment, sheet, 4)
            )
            (sheetBinding.secondOption as ImageButton).setOnClickListener(
                SignalLevelClickListener(selectedOption, sheetBinding, fragment, sheet, 0)
            )
            (sheetBinding.thirdOption as ImageButton).setOnClickListener(
                SignalLevelClickListener(selectedOption, sheetBinding, fragment, sheet, 1)
            )
            (sheetBinding.fourthOption as ImageButton).setOnClickListener(
                SignalLevelClickListener(selectedOption, sheetBinding, fragment, sheet, 2)
            )
            (sheetBinding.fifthOption as ImageButton).setOnClickListener(
                SignalLevelClickListener(selectedOption, sheetBinding, fragment, sheet, 3)
            )

            val titleText = sheetBinding.titleText as TextView
            if (fragment.preferences.getIsDarkModeActive()) {
                titleText.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.newui_sheet_title))
            } else {
                titleText.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.newui_sheet_title))
            }
            (sheetBinding.submitCard as MaterialCardView).setOnClickListener(
                com.mbridge.msdk.config.dynamic.baseview.cusview.a_2(5, sheet, fragment)
            )
        }

        @JvmStatic
        fun showInfoSheet(fragment: NewUiHomeFragment) {
            val sheetBinding = DialogBinding.inflateInfo(fragment.layoutInflater)
            val sheet = fragment.showDialog(sheetBinding.root as ConstraintLayout)
            fragment.currentDialog = sheet
            val animation = sheetBinding.secondaryView as LottieAnimationView
            if (fragment.preferences.getIsDarkModeActive()) {
                animation.setAnimation(R.raw.newui_info_dark)
            } else {
                animation.setAnimation(R.raw.newui_info_light)
            }
            (sheetBinding.primaryView as Button).setDebouncedClickListener(SheetDismissAction(sheet, 9)::invoke)
            (sheetBinding.extraView as ImageButton).setDebouncedClickListener(SheetDismissAction(sheet, 10)::invoke)
            sheet.setOnDismissListener(NewUiHomeDismissListener(fragment, 3))
        }

        @JvmStatic
        fun showInitialRewardDialog(fragment: NewUiHomeFragment, isNewUi: Boolean) {
            try {
                if (isNewUi) {
                    fragment.trackEvent("new_ui_initial_award_shown")
                    val dialogBinding = DialogBinding.inflateInitialReward(fragment.layoutInflater)
                    val dialog = Dialog(fragment.requireContext(), R.style.SizedDialogTheme)
                    fragment.currentDialog = dialog

                    dialog.setContentView(dialogBinding.root as ConstraintLayout)
                    dialog.window?.setLayout(
                        (fragment.resources.displayMetrics.widthPixels * 0.92).toInt(),
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )

                    (dialogBinding.extraView as TextView).text =
                        fragment.getString(R.string.newui_initial_reward, NavigationHelper.initialFreeMinutes)
                    dialog.show()

                    // -1 marks minutes not yet recorded. The first showing records
                    // initialFreeMinutes and logs two events, for example "home_user_30_free_min"
                    // and "home_user_30_free_min_s_1" for 30 minutes on session 1.
                    if (fragment.preferences.initialRewardMinutes == -1) {
                        fragment.preferences.initialRewardMinutes = NavigationHelper.initialFreeMinutes
                        fragment.trackEvent("home_user_${NavigationHelper.initialFreeMinutes}_free_min")
                        fragment.trackEvent(
                            "home_user_${NavigationHelper.initialFreeMinutes}_free_min_s_${fragment.preferences.homeCounter}"
                        )
                    }
                    fragment.preferences.initialTimeRewardGiven = true

                    (dialogBinding.primaryView as Button).setOnClickListener(VpnConnectDialogClickListener(dialog, fragment, 2))
                    (dialogBinding.secondaryView as ImageButton).setOnClickListener(VpnConnectDialogClickListener(fragment, dialog, 3))
                    dialog.setOnDismissListener(NewUiHomeDismissListener(fragment, 10))
                    return
                }

                fragment.trackEvent("old_ui_initial_award_shown")
                val dialogBinding = HomeOfferBinding.inflateInitialRewardOld(fragment.layoutInflater)
                val dialog = Dialog(fragment.requireContext(), R.style.SizedDialogTheme)

                dialog.setContentView(dialogBinding.root)
                dialog.window?.setLayout(
                    (fragment.resources.displayMetrics.widthPixels * 0.85).toInt(),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                (dialogBinding.thirdView as TextView).text =
                    fragment.getString(R.string.newui_initial_reward, NavigationHelper.initialFreeMinutes)
                dialog.show()

                if (fragment.preferences.initialRewardMinutes == -1) {
                    fragment.preferences.initialRewardMinutes = NavigationHelper.initialFreeMinutes
                    fragment.trackEvent("home_user_${NavigationHelper.initialFreeMinutes}_free_min")
                    fragment.trackEvent(
                        "home_user_${NavigationHelper.initialFreeMinutes}_free_min_s_${fragment.preferences.homeCounter}"
                    )
                }
                fragment.preferences.initialTimeRewardGiven = true

                (dialogBinding.firstView as Button).setOnClickListener(VpnConnectDialogClickListener(dialog, fragment, 4))
                (dialogBinding.secondView as ImageButton).setOnClickListener(VpnConnectDialogClickListener(fragment, dialog, 5))
                dialog.setOnDismissListener(NewUiHomeDismissListener(fragment, 11))
            } catch (e: Exception) {
                Log.e("TAG", "showFirstTimeReward: erorr opening dialog")
                fragment.currentDialog = null
                fragment.homeViewModel.dismissOverlay()
            }
        }

        @JvmStatic
        fun showFreeMinutesSheet(fragment: NewUiHomeFragment) {
            val sheetBinding = BottomSheetActionsBinding.inflateFreeMinutes(fragment.layoutInflater)
            val sheet = fragment.showDialog(sheetBinding.root)
            fragment.currentDialog = sheet
            fragment.trackEvent("show_free_minutes_bs_appear")
            sheet.setOnDismissListener(NewUiHomeDismissListener(fragment, 8))
            sheetBinding.primaryButton.setSlowClickListener(NewUiDialogAction2(fragment, sheet, 3)::invoke)
            sheetBinding.secondaryButton.setSlowClickListener(NewUiDialogAction2(fragment, sheet, 4)::invoke)
            sheetBinding.dialogClose.setSlowClickListener(SheetDismissAction(sheet, 12)::invoke)
        }

        @JvmStatic
        fun showConnectNowSheet(fragment: NewUiHomeFragment) {
            val sheetBinding = SheetOfferBinding.inflateConnectNow(fragment.layoutInflater)
            val sheet = fragment.showDialog(sheetBinding.root)
            fragment.currentDialog = sheet
            fragment.trackEvent("show_free_minutes_bs_appear")
            sheet.setOnDismissListener(NewUiHomeDismissListener(fragment, 1))
            sheetBinding.secondaryButton.setSlowClickListener(NewUiDialogAction2(fragment, sheet, 0)::invoke)
            sheetBinding.primaryButton.setSlowClickListener(SheetDismissAction(sheet, 7)::invoke)
            sheetBinding.dialogClose.setSlowClickListener(SheetDismissAction(sheet, 8)::invoke)
        }

        @JvmStatic
        fun showRemainingTimeDialog(fragment: NewUiHomeFragment) {
            val activity = fragment.activity as? MainActivity ?: run {
                fragment.homeViewModel.dismissOverlay()
                return
            }
            val message = fragment.getString(
                R.string.newui_remaining_time, DataTracker.formatRemainingTime(
                    fragment.requireContext().getSavedLong("remaining_time")
                )
            )
            val dialogBinding = PromoDialogBinding.inflateRemainingTime(fragment.layoutInflater)
            val dialog = fragment.showSizedDialog(dialogBinding.root as ConstraintLayout)
            fragment.currentDialog = dialog
            (dialogBinding.mainView as TextView).text = message
            (dialogBinding.primaryButton as MaterialButton).setSlowClickListener(DataLimitDialogAction(dialog, activity, fragment, 0)::invoke)
            (dialogBinding.secondaryButton as MaterialButton).setSlowClickListener(DataLimitDialogAction(dialog, activity, fragment, 1)::invoke)
            (dialogBinding.closeButton as ImageButton).setSlowClickListener(DismissDialogAction(dialog, 5)::invoke)
            dialog.setOnDismissListener(NewUiHomeDismissListener(fragment, 2))
        }

        @JvmStatic
        fun showMaxLimitDialog(fragment: NewUiHomeFragment) {
            val sheetBinding = HomeOfferBinding.inflateMaxLimit(fragment.layoutInflater)
            val sheet = fragment.showDialog(sheetBinding.root)
            fragment.currentDialog = sheet
            fragment.binding.remainingTimeText.text = ServerListHolder.storeSession(fragment.requireContext())
            fragment.trackEvent("max_limit_reached_dialogue_appear")
            sheet.setOnDismissListener(NewUiHomeDismissListener(fragment, 4))
            (sheetBinding.firstView as ImageView).setDebouncedClickListener(SheetDismissAction(sheet, 11)::invoke)
            (sheetBinding.thirdView as MaterialButton).setDebouncedClickListener(NewUiDialogAction2(fragment, sheet, 1)::invoke)
            (sheetBinding.secondView as MaterialButton).setDebouncedClickListener(NewUiDialogAction2(fragment, sheet, 2)::invoke)
        }

        @JvmStatic
        fun showRewardDialog(fragment: NewUiHomeFragment, small: Boolean) {
            val activity = fragment.activity
            if (activity == null) {
                fragment.homeViewModel.dismissOverlay()
                return
            }
            val shownDialog = fragment.rewardDialog
            if (shownDialog != null && shownDialog.isShowing) return

            val dialog = Dialog(fragment.requireContext(), R.style.SizedDialogTheme)
            fragment.currentDialog = dialog
            fragment.rewardDialog = dialog
            dialog.setOnDismissListener(NewUiHomeDismissListener(fragment, 0))

            if (small) {
                val rewardBinding = DialogRewardBinding.inflate(fragment.layoutInflater)
                fragment.smallRewardBinding = rewardBinding
                dialog.setContentView(rewardBinding.root)
                dialog.window?.setLayout(
                    (fragment.resources.displayMetrics.widthPixels * 0.92).toInt(), -2
                )
                val free = NavigationHelper.rewardMinutes
                val actionReward = rewardBinding.actionReward
                actionReward.text = "+" + free + "mins"
                rewardBinding.minutesText.text = free.toString()
                actionReward.setDebouncedClickListener(NewUiDialogAction(fragment, dialog, activity, 0)::invoke)
                rewardBinding.actionPremium.setDebouncedClickListener(NewUiDialogAction(fragment, dialog, activity, 1)::invoke)
                rewardBinding.closeButton.setOnClickListener(RewardDialogClickListener(fragment, dialog, activity, 0))
            } else {
                val rewardBinding = DialogRewardOldBinding.inflate(fragment.layoutInflater)
                fragment.largeRewardBinding = rewardBinding
                dialog.setContentView(rewardBinding.root)
                dialog.window?.setLayout(
                    (fragment.resources.displayMetrics.widthPixels * 0.9).toInt(), -2
                )
                val free2 = NavigationHelper.rewardMinutes
                val rewardButton = rewardBinding.rewardButton
                rewardButton.text = "+" + free2 + "mins"
                rewardBinding.minutesText.text = free2.toString()
                rewardButton.setOnClickListener(RewardDialogClickListener(fragment, dialog, activity, 1))
                rewardBinding.closeButton.setOnClickListener(RewardDialogClickListener(fragment, dialog, activity, 2))
            }
            dialog.show()
        }

        @JvmStatic
        fun showThirtyMinuteDialog(fragment: NewUiHomeFragment) {
            val activity: Context? = fragment.activity
            if (activity == null) {
                fragment.homeViewModel.dismissOverlay()
                return
            }
            val dialogBinding = HomeOfferBinding.inflateThirtyMinutes(fragment.layoutInflater)
            val ted = dialogBinding.thirdView as TextView
            val dialog = fragment.showSizedDialog(dialogBinding.root)
            fragment.currentDialog = dialog
            dialog.setOnDismissListener(NewUiHomeDismissListener(fragment, 7))
            try {
                val value = activity.getString(
                    R.string.newui_thirty_minutes, "30 minutes"
                )
                val spannableString = SpannableString(value)
                val start = value.indexOf("30 minutes")
                spannableString.setSpan(
                    StyleSpan(1), start, start + 10, 33
                )
                ted.text = spannableString
                fragment.binding.remainingTimeText.text = ServerListHolder.storeSession(fragment.requireContext())
            } catch (e: Exception) {
                ted.text = activity.getString(
                    R.string.newui_thirty_minutes, "30 minutes"
                )
            }
            (dialogBinding.firstView as ImageView).setDebouncedClickListener(DismissDialogAction(dialog, 9)::invoke)
            (dialogBinding.secondView as MaterialButton).setDebouncedClickListener(DismissDialogAction(dialog, 10)::invoke)
        }

        @JvmStatic
        fun showTimeEndedSheet(fragment: NewUiHomeFragment) {
            val sheetBinding = SheetOfferBinding.inflateTimeEnded(fragment.layoutInflater)
            val sheet = fragment.showDialog(sheetBinding.root)
            fragment.currentDialog = sheet
            fragment.trackEvent("show_time_ended_bs_appear")
            sheet.setOnDismissListener(NewUiHomeDismissListener(fragment, 13))
            sheetBinding.primaryButton.setSlowClickListener(NewUiDialogAction2(fragment, sheet, 5)::invoke)
            sheetBinding.secondaryButton.setSlowClickListener(NewUiDialogAction2(sheet, fragment)::invoke)
            sheetBinding.dialogClose.setSlowClickListener(SheetDismissAction(sheet, 13)::invoke)
        }

        @JvmStatic
        fun showSpeedTestDialog(fragment: NewUiHomeFragment) {
            val dialogBinding = PromoDialogBinding.inflateSpeedTest(fragment.layoutInflater)
            val dialog = fragment.showSizedDialog(dialogBinding.root as ConstraintLayout)
            fragment.currentDialog = dialog

            (dialogBinding.mainView as MaterialButton).setDebouncedClickListener(SpeedTestDialogAction(fragment, dialog, 0)::invoke)
            (dialogBinding.secondaryButton as ImageButton).setSlowClickListener(SpeedTestDialogAction(fragment, dialog, 1)::invoke)
            (dialogBinding.closeButton as MaterialButton).setDebouncedClickListener(SpeedTestDialogAction(fragment, dialog, 2)::invoke)
            dialog.setOnDismissListener(DismissCallback(3, dialogBinding, fragment))

            AppOpenAdManager.speedTestStartTime = System.currentTimeMillis()
            AppOpenAdManager.speedTestShownFromHome = true
            fragment.trackEvent("speed_test_dialog_shown")
        }

        @JvmStatic
        fun showAccessPermissionDialog(fragment: NewUiHomeFragment) {
            if (!fragment.isAdded) {
                fragment.homeViewModel.dismissOverlay()
                return
            }
            val dialogBinding = BottomSheetActionsBinding.inflateAccessibility(fragment.layoutInflater)
            val dialog = Dialog(fragment.requireContext(), R.style.SizedDialogTheme)
            fragment.currentDialog = dialog
            dialog.setContentView(dialogBinding.root)
            dialog.window?.setLayout(
                (fragment.resources.displayMetrics.widthPixels * 0.95).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            dialogBinding.primaryButton.setDebouncedClickListener(SpeedTestDialogAction(fragment, dialog, 3)::invoke)
            dialogBinding.secondaryButton.setDebouncedClickListener(DismissDialogAction(dialog, 7)::invoke)
            dialogBinding.dialogClose.setDebouncedClickListener(DismissDialogAction(dialog, 8)::invoke)
            dialog.setOnDismissListener(NewUiHomeDismissListener(fragment, 6))
            dialog.show()
        }

        @JvmStatic
        fun startGuide(fragment: NewUiHomeFragment) {
            val root = fragment.view as? ViewGroup
            if (root == null || fragment.guideOverlay != null) {
                return
            }
            val settingsStep = TutorialStep(
                fragment.binding.settingsButton,
                fragment.getString(R.string.newui_guide_settings_title),
                fragment.getString(R.string.newui_guide_settings_text),
                fragment.getString(R.string.newui_guide_next),
                false
            )
            val tunnelStep = TutorialStep(
                fragment.binding.tunnelButton,
                fragment.getString(R.string.newui_guide_tunnel_title),
                fragment.getString(R.string.newui_guide_tunnel_text),
                fragment.getString(R.string.newui_guide_next),
                false
            )
            val countryStep = TutorialStep(
                fragment.binding.countrySelectionBox,
                fragment.getString(R.string.newui_guide_country_title),
                fragment.getString(R.string.newui_guide_country_text),
                fragment.getString(R.string.newui_guide_finish),
                true
            )
            fragment.guideSteps = listOf(settingsStep, tunnelStep, countryStep)
            fragment.guideStepIndex = 0
            val overlay = TutorialOverlayView(fragment.requireContext())
            fragment.guideOverlay = overlay
            root.addView(overlay, ViewGroup.LayoutParams(-1, -1))
            fragment.advanceGuide()
        }

        @JvmStatic
        fun launchSheetFeedback(sheet: BottomSheetDialog, fragment: NewUiHomeFragment) {
            CoroutineScope(Dispatchers.Main).launch(block = SheetFeedbackCoroutine(fragment, sheet, null))
        }

        @JvmStatic
        fun launchDialogJob(sheet: BottomSheetDialog, fragment: NewUiHomeFragment) = launchSheetFeedback(sheet, fragment)

        @JvmStatic
        fun navigateHomeOnce(activity: FragmentActivity?, fragment: NewUiHomeFragment, handled: Ref.BooleanRef) {
            activity?.let { handleDialogClosed(it, fragment, handled) }
        }

        @JvmStatic
        fun clearSelection(sheetBinding: SheetSelectionBinding) {
            (sheetBinding.firstOption as ImageButton).isSelected = false
            (sheetBinding.secondOption as ImageButton).isSelected = false
            (sheetBinding.thirdOption as ImageButton).isSelected = false
            (sheetBinding.fourthOption as ImageButton).isSelected = false
            (sheetBinding.fifthOption as ImageButton).isSelected = false
        }

        @JvmStatic
        fun navigateToConnected(fragment: NewUiHomeFragment) {
            if (!BillingUtils.isPremium && NavigationHelper.showConnectedScreen) {
                val dest = NavigationHelper.findNavController(fragment).currentBackStackEntry?.destination
                if (dest?.id == R.id.fragment_home) {
                    try {
                        NavigationHelper.findNavController(fragment).navigate(R.id.action_newUiHomeFragment_to_connectionSuccessFragment, null, null)
                    } catch (e: Exception) {
                        Log.e("NAV_ERROR_TAG", "onConnected: error is " + e.localizedMessage)
                    }
                }
            }
        }

        @JvmStatic
        fun updateConnectedUi(fragment: NewUiHomeFragment) {
            val homeBinding = fragment.binding
            homeBinding.settingsButton.visibility = View.VISIBLE
            homeBinding.proIcon.visibility = if (!BillingUtils.isPremium) View.VISIBLE else View.GONE
            homeBinding.tunnelButton.visibility = View.VISIBLE
            homeBinding.topContainer.visibility = View.VISIBLE
            homeBinding.countrySelectionBox.visibility = View.VISIBLE
            homeBinding.connectionStatusText.text = fragment.getString(R.string.newui_connected)
            homeBinding.connectionStatusIcon.setImageResource(R.drawable.newui_status_on)
            homeBinding.innerCircleView.isClickable = true
            val animation = homeBinding.animation
            if (fragment.preferences.getIsDarkModeActive()) {
                animation.setAnimation(R.raw.newui_connected_dark)
            } else {
                animation.setAnimation(R.raw.newui_connected_light)
            }
            animation.playAnimation()
        }

        @JvmStatic
        fun showRewardOnConnect(fragment: NewUiHomeFragment) {
            if (OpenVPNService.getStatus() == "CONNECTED" && !NavigationHelper.showConnectedScreen &&
                NavigationHelper.isNewUserOfferEnabled
            ) {
                try {
                    val dest = NavigationHelper.findNavController(fragment).currentBackStackEntry?.destination
                    if (dest?.id == R.id.fragment_home) {
                        fragment.showNewUserOffer()
                    }
                } catch (e: Exception) {
                    Log.e("HomeFragment", "Error showing reward on ad dialog: " + e.message)
                }
            }
        }

        @JvmStatic
        fun loadCountryFlag(homeBinding: FragmentNewUiHomeBinding, fragment: NewUiHomeFragment, server: ServerData) {
            homeBinding.countryName.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, R.drawable.newui_location_server, 0
            )
            homeBinding.countryName.text = server.country
            val options = RequestOptions().transform(CenterCrop(), RoundedCorners(8))
            val countrySlug = server.country
                ?.lowercase(Locale.ROOT)
                ?.replace(" ", "-")
                ?.replace("united-states", "united-states-of-america")
            val flagUrl = "https://cdn.countryflags.com/thumbs/" + countrySlug + "/flag-square-250.png"
            (Glide.with(fragment.requireContext())
                .load(flagUrl).placeholder(R.drawable.screens_flag_placeholder) as RequestBuilder<*>)
                .centerCrop().apply(options).into(fragment.binding.countryFlag)
        }

        @JvmStatic
        fun showDefaultLocation(homeBinding: FragmentNewUiHomeBinding, fragment: NewUiHomeFragment) {
            homeBinding.countryFlag.setImageDrawable(
                ContextCompat.getDrawable(fragment.requireContext(), R.drawable.screens_flag_placeholder)
            )
            homeBinding.countryName.text = fragment.getString(R.string.newui_default_location)
            fragment.binding.countryName.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, R.drawable.newui_location_default, 0
            )
        }
    }
}
