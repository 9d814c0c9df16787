/*
 * Runs the app's launch screen. It resets shared ad and network state, checks connectivity, shows
 * a one-time privacy consent, then fills a timed progress bar before routing to home, language or
 * a premium screen. onViewCreated resets the singletons, starts SDK setup and either shows a
 * no-internet dialog or calls initView. initView either shows consent or calls
 * startSplashNavigation, which runs setupSplash once; setupSplash records trial state, preloads
 * ads, picks navArgs and animates 120 steps, after which premium users go home and others go
 * through a splash interstitial. onResume repeats the routing if the bar already reached 120, and
 * the three routing helpers act only while the splash is the current destination.
 */
package com.example.safevpn.ui.fragment

import ads.InterstitialAdManager
import app.ads2.AppOpenAdManager
import app.ads2.InterstitialAds
import app.ads2.NativeAdPreloader
import app.ads2.RewardedAdManager
import app.ads2.SdkInitManager
import app.analytics.AnalyticsLogger
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.config.BillingUtils
import cache.AdCache
import com.example.safevpn.R
import com.example.safevpn.data.Preferences.SharedPreference
import com.example.safevpn.ui.activity.MainActivity
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoader
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdRequest
import dagger.hilt.android.AndroidEntryPoint
import databinding.NoInternetBinding
import databinding.SplashBinding
import dialogs.ExitDialogLayoutBinding
import extensions.showSizedDialog
import fragments.BaseFragment
import app.ui.callbacks.HiltSplashFragmentBase
import app.ui.callbacks.SplashProgressTracker
import app.ui.callbacks.awaitSplashTimeout
import app.ui.callbacks.initSplashSdks
import android.os.Handler
import android.os.Looper
import app.navigation.NavigationHelper
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import listeners.ErrorListener
import loading.LoadingDialogHolder
import adsinit.MobileAdsInitState
import app.network.NetworkChecks
import billing.BillingProductLookup
import app.vpn.servers.ServerListHolder
import app.vpn.servers.setDebouncedClickListener
import app.vpn.servers.setSlowClickListener
import app.support.AppUtils

/**
 * Hilt injects preference when the fragment attaches, so it is ready in onCreate and later. The
 * view binding is a lazy property of the fragment, so onCreateView and every later step share the
 * same inflated views.
 */
@AndroidEntryPoint
class SplashFragment : HiltSplashFragmentBase() {

    @Inject
    lateinit var preference: SharedPreference

    /**
     * Step count of the splash bar, from 0 to 120. The loop in setupSplash advances it, and
     * onResume treats 120 as finished and redoes the routing.
     */
    private var progress = 0
    private var isNotPremium = false
    /**
     * Arguments for the home screen, chosen in setupSplash. A null value also tells
     * trackHomeScreen to log plain home events instead of premium ones.
     */
    private var navArgs: Bundle? = null
    var noInternetDialog: Dialog? = null
    /**
     * Created disabled in onViewCreated and enabled only while the consent screen shows. It is
     * lateinit, so every use first checks isInitialized.
     */
    private lateinit var backPressedCallback: OnBackPressedCallback
    /**
     * Guard for startSplashNavigation, so setupSplash and its progress loop start once per
     * fragment even if consent, the SDK callback and onResume all ask.
     */
    var navigationStarted = false
    /**
     * Read in onResume: when true and the internet check passes, it is cleared and the splash flow
     * starts.
     */
    private var pendingSplash = false
    private var trialChecked = false
    /**
     * False only while initView shows the consent layout; while it is false, a back press opens
     * the exit dialog.
     */
    private var privacyMode = true
    private val TAG = "SplashFragment"
    /**
     * Passed straight to delay(), which counts milliseconds, as the wait per progress step.
     * setupSplash sets it to 30 for premium users and 100 otherwise.
     */
    private var timeoutSeconds = 120L
    val binding by lazy { SplashBinding.inflate(layoutInflater) }

    /** Set once the SDK setup reports finished (SplashInitRunnable kind 1). */
    @JvmField var sdksInitialized = false

    /** While true, the finished SDK setup does not start the splash flow. */
    @JvmField var proceedBlocked = false

    companion object {
        /**
         * The SDKs are ready: the splash flow starts, unless the consent screen still waits for
         * accept (startSplashNavigation ignores repeat calls).
         */
        @JvmStatic
        fun proceedToMain(fragment: SplashFragment) {
            // A first-time user must tap accept first; that handler reaches startSplashNavigation
            // through a second initView call.
            if (!fragment.preference.firstTime) fragment.startSplashNavigation()
        }
    }

    /**
     * Runs once, through startSplashNavigation. It handles trial counters and the intent action
     * first, then ad preloads, then navArgs, then launches the progress loop that ends in
     * navigation. The loop runs in its own coroutine, so the premium styling, the server reset and
     * onSetupFinished below run without waiting for the bar to fill.
     */
    private fun setupSplash() {
        trialChecked = true
        preference.setShowConnectionAnalytics(NavigationHelper.showConnectionAnalytics)
        preference.setConnectionAnalyticsDuration(NavigationHelper.connectionAnalyticsDuration)
        preference.setConnectionAnalyticsTotalDuration(NavigationHelper.connectionAnalyticsTotalDuration)
        if (preference.hasUserFreeTrialStarted().first) {
            val trialStartTime = preference.hasUserFreeTrialStarted().second
            val currentTimeMillis = System.currentTimeMillis()
            // Whole hours since the trial began, truncated. For example, 30.5 hours after the
            // start gives 30 and the event free_trial_hours_surpassed_30_hours.
            val hours = (currentTimeMillis - trialStartTime) / 3600000
            Log.d(TAG, "updateUserIAPStatus hours surpassed: $hours hours")
            sendEvent("free_trial_hours_surpassed_${hours}_hours")
            // trial age windows for the second and third IAP messages
            val inSecondWindow = AppUtils.isWithinHourWindow(24, 40, currentTimeMillis, trialStartTime)
            val inThirdWindow = AppUtils.isWithinHourWindow(48, 70, currentTimeMillis, trialStartTime)
            // Each counter is read before it is incremented, so the message fires on the first
            // visit inside a window (stored 0) and again on the fourth (stored 3). Stored values
            // 1, 2 and anything above 3 only increment. The screen request is carried only by the
            // activity intent's action.
            if (inSecondWindow) {
                val secondIapCounter = preference.secondIapCounter
                preference.secondIapCounter = secondIapCounter + 1
                Log.d(TAG, "updateUserIAPStatus: second iap counter is $secondIapCounter")
                if (secondIapCounter != 0) {
                    if (secondIapCounter == 3) {
                        sendEvent("iap_2_forth_time")
                        activity?.intent?.action = "IapMsg2Screen"
                    }
                } else {
                    sendEvent("iap_2_first_time")
                    activity?.intent?.action = "IapMsg2Screen"
                }
            } else if (inThirdWindow) {
                val thirdIapCounter = preference.thirdIapCounter
                preference.thirdIapCounter = thirdIapCounter + 1
                Log.d(TAG, "updateUserIAPStatus: third iap counter is $thirdIapCounter")
                if (thirdIapCounter != 0) {
                    if (thirdIapCounter == 3) {
                        sendEvent("iap_3_forth_time")
                        activity?.intent?.action = "IapMsg3Screen"
                    }
                } else {
                    sendEvent("iap_3_first_time")
                    activity?.intent?.action = "IapMsg3Screen"
                }
            }
        }
        val extras = activity?.intent?.extras
        val act = activity
        if (act is MainActivity) {
            // In preload mode 1, a user who has never reached home (homeCounter 0) gets the
            // language screen's native ad preloaded; everyone else gets the home native ad.
            if (NavigationHelper.nativePreloadMode == 1) {
                if (preference.homeCounter == 0) {
                    val adUnitId = NavigationHelper.languageNativeAdId
                    Log.d("Billing Purchased ", "${BillingUtils.isPremium}")
                    // Skips the request if a language ad is already cached, a load is already
                    // running, or the user is premium.
                    if (NativeAdPreloader.languageNativeAd == null && !NativeAdPreloader.isLanguageAdLoading && !BillingUtils.isPremium) {
                        val request = NativeAdRequest.Builder(adUnitId, listOf(NativeAd.NativeAdType.NATIVE)).build()
                        // Loads only while the app process is at least STARTED and the ads SDK has
                        // reported initialization. The flag is read under the shared lock.
                        if (ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                            val initialized = synchronized(MobileAdsInitState.lock) {
                                MobileAdsInitState.initialized
                            }
                            if (!initialized) {
                                Log.d("native_ad_log", "loadLanguageAds: MobileAds not initialized.")
                            } else {
                                val listener = ErrorListener(act, adUnitId)
                                AnalyticsLogger.logEvent(act, "language_native_ad_preload")
                                Log.i("native_ad_log", "PreLoadNative: Loading Language Native Ad with ID: $adUnitId")
                                // Marks the load as running before the call, so a second pass
                                // through here does not start a duplicate request.
                                NativeAdPreloader.isLanguageAdLoading = true
                                NativeAdLoader.load(request, listener)
                            }
                        }
                    } else {
                        Log.i("native_ad_log", "PreLoadNative: Language Native ad is already loaded or loading")
                    }
                } else {
                    NativeAdPreloader.preloadNativeAd(act, NavigationHelper.homeNativeAdId)
                }
            }
            // Both splash interstitials are requested now, so one can be ready when the bar
            // finishes.
            val interstitialId = act.getString(R.string.admob_splash_interstitial_id)
            InterstitialAds.loadAd(act, interstitialId, "splash_fragment")
            val managerInterstitialId = requireContext().getString(R.string.applovin_splash_interstitial)
            InterstitialAdManager.loadAd(act, managerInterstitialId, "splash_fragment")
        }
        binding.progressBar.max = 120
        val isPremium = BillingUtils.isPremium
        // Total bar time is 120 steps times this delay: 120 × 30 ms ≈ 3.6 s for premium users and
        // 120 × 100 ms = 12 s for everyone else.
        timeoutSeconds = if (isPremium) 30L else 100L
        // Non-premium users always carry openPremium. Premium users arriving from a trial carry
        // isFromTrial and get two reminders scheduled. Anyone else gets null, which
        // trackHomeScreen reads as a plain home visit.
        navArgs = if (!isPremium) {
            Bundle().apply { putBoolean("openPremium", true) }
        } else if (extras != null && extras.getBoolean("isFromTrial", false)) {
            val mainActivity = activity
            if (mainActivity is MainActivity) {
                val scheduler = mainActivity.createRewardHandler()
                // The delays are given in milliseconds: 108000 s is 30 hours and 201600 s is 56
                // hours, matching the event names.
                scheduler.scheduleNotification(12009, 108000 * 1000L)
                sendEvent("iap_msg_2_scheduled_30_hrs")
                Log.d("NOTY_TAG", "onCreate: Alarm set for iap msg 2")
                scheduler.scheduleNotification(12010, 201600 * 1000L)
                sendEvent("iap_msg_3_scheduled_56_hrs")
                Log.d("NOTY_TAG", "onCreate: Alarm set for iap msg 3")
            }
            Bundle().apply { putBoolean("isFromTrial", true) }
        } else {
            null
        }
        // Removed so that a later splash run on the same intent does not schedule the reminders
        // again.
        activity?.intent?.removeExtra("isFromTrial")
        lifecycleScope.launch {
            val messages = listOf(
                getString(R.string.Loading),
                getString(R.string.Verifying_connection),
                getString(R.string.Scanning_streams),
                getString(R.string.Adjusting_resolution),
                getString(R.string.Securing_connection),
                getString(R.string.Almost_there)
            )
            // Each step waits timeoutSeconds ms. At steps 20, 40 … 120 the caption fades to
            // messages[(step / 20) % 6], so step 20 shows the second message and step 120 wraps
            // back to the first.
            while (progress < 120) {
                delay(timeoutSeconds)
                progress++
                binding.progressBar.progress = progress
                if (progress % 20 == 0) {
                    fadeOutText(binding.textView25, messages[(progress / 20) % messages.size])
                }
            }
            // Premium status is read again when the loop ends, not taken from the earlier
            // isPremium value.
            if (BillingUtils.isPremium) {
                moveToHome()
            } else {
                // The interstitial treats the session as a first one when home was never visited.
                // Without an attached activity nothing routes here, and onResume routes later
                // because progress is then 120.
                activity?.let { showSplashInterstitial(it, !preference.visitedHomeOnce) }
            }
        }
        if (BillingUtils.isPremium) {
            binding.splashTitle.text = greetingText()
            binding.progressBar.setIndicatorColor(
                ContextCompat.getColor(requireContext(), R.color.premiumProgress)
            )
            // For premium users the animation also drives the bar, setting progress to the
            // animated fraction of max (halfway gives 60) alongside the loop's own updates.
            binding.animationView.addAnimatorUpdateListener { animator ->
                binding.progressBar.progress =
                    (animator.animatedFraction * binding.progressBar.max).toInt()
            }
        } else {
            isNotPremium = true
        }
        binding.progressBar.isIndeterminate = true
        val mainActivity = activity
        if (mainActivity is MainActivity) {
            // Unless the activity was started with the premium extra, cached server lists, the
            // selected and connected servers, and purchase verification are cleared, so this
            // launch starts with empty server state.
            if (!mainActivity.intent.getBooleanExtra("premium", false)) {
                Log.d(TAG, "initView: setting list to null at start for new list")
                ServerListHolder.selectedServer = null
                ServerListHolder.connectedServer = null
                ServerListHolder.freeServers.clear()
                ServerListHolder.premiumServers.clear()
                ServerListHolder.streamingServers.clear()
                ServerListHolder.gamingServers.clear()
                ServerListHolder.recommendedServer = null
                preference.setSelectedServer(null)
                BillingUtils.isPurchaseVerified = false
                mainActivity.intent.removeExtra("premium")
            }
        }
        onSetupFinished()
    }

    /**
     * Counts a session except when the activity is relaunched after a language change. It then
     * either handles that relaunch or logs which launch number this is.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val act = (activity as? MainActivity)
        if (act != null) {
            val loadingFromRetry = act.intent.getBooleanExtra("isLanguageChanged", false)
            if (!loadingFromRetry) {
                preference.setSessionCounter()
            }
        }
        preference.setUuid()
        Log.d(TAG, "onCreate: ")
        val isLangChanged: Boolean =
            (activity as? MainActivity)?.intent?.getBooleanExtra("isLanguageChanged", false)
                ?: false
        // A language-change relaunch skips the splash. It goes to the premium screen with location
        // language, which does not bump homeCounter, or straight home. It then clears the extra
        // and returns before the launch-count events.
        if (isLangChanged) {
            val changeLangFromPremium: Boolean =
                (activity as? MainActivity)?.intent?.getBooleanExtra("openPremiumOnHome", false)
                    ?: false
            if (changeLangFromPremium) {
                (activity as? MainActivity)?.intent?.removeExtra("openPremiumOnHome")
                navigateToPremium(
                    "language", isFirstSession = false, isInterSkipped = false
                )
            } else {
                // Navigation failures here are swallowed, leaving the user on the splash.
                try {
                    val mController = NavigationHelper.navControllerFor(this)
                    mController.navigate(R.id.homeFragment, null, NetworkChecks.navOptions())
                } catch (e: Exception) {
                }
            }
            (activity as? MainActivity)?.intent?.removeExtra("isLanguageChanged")
            return
        }
        val mainActivity = activity as? MainActivity
        if (mainActivity != null) {
            // Only the first flag that is true gets logged: the checks run from the first launch
            // to the seventh, and each match returns.
            if (preference.firstTime) {
                mainActivity.logAnalyticsEvent("splash_first_time")
                return
            }
            if (preference.secondTime) {
                mainActivity.logAnalyticsEvent("splash_second_time")
                return
            }
            if (preference.thirdTime) {
                mainActivity.logAnalyticsEvent("splash_third_time")
                return
            }
            if (preference.forthTime) {
                mainActivity.logAnalyticsEvent("splash_forth_time")
                return
            }
            if (preference.fifthTime) {
                mainActivity.logAnalyticsEvent("splash_fifth_time")
                return
            }
            if (preference.sixthTime) {
                mainActivity.logAnalyticsEvent("splash_sixth_time")
                return
            }
            if (preference.seventhTime) {
                mainActivity.logAnalyticsEvent("splash_seventh_time")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Returns the root of the lazily inflated binding held by the fragment, rather than
        // inflating a new view each time.
        return binding.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        Log.d(TAG, "onDestroyView: ")
        // Skips removal when the callback was never created or the activity is already destroyed;
        // any failure is only logged.
        if (::backPressedCallback.isInitialized && activity?.isDestroyed != true) {
            try {
                backPressedCallback.isEnabled = false
                backPressedCallback.remove()
            } catch (e: Exception) {
                Log.d(TAG, "onDestroyView: ${e.message}")
            }
        }
    }


    /**
     * Does two jobs: it finishes a deferred splash start once real internet is confirmed, and it
     * redoes the routing when the bar already reached 120, for example when the fragment resumes
     * after the loop ended.
     */
    override fun onResume() {
        super.onResume()
        (activity as? MainActivity)?.let { a ->
            NetworkChecks.checkInternetAccess(a) { hasActualInternet ->
                if (hasActualInternet) {
                    noInternetDialog?.dismiss()
                    if (pendingSplash) {
                        pendingSplash = false
                        startSplashNavigation()
                    }
                }
            }
        }
        // Routing table: premium users go home. In a restricted time zone, users go home if they
        // visited before and to language otherwise. Outside it, a returning user gets the premium
        // screen as a repeat session, and a new user gets a first-session premium screen or
        // language, depending on isPremiumSession. Premium routes from here pass isInterSkipped
        // true.
        if (progress >= 120) {
            Log.d(TAG, "onResume: $progress")
            if (BillingUtils.isPremium) {
                moveToHome()
            } else {
                if (activity is MainActivity) {
                    if (AppUtils.isRestrictedTimeZone()) {
                        if (preference.visitedHomeOnce) {
                            moveToHome()
                            trackHomeScreen()
                        } else {
                            navigateToLanguage()
                            trackHomeScreen()
                        }
                        return
                    }
                    val homeVisited = preference.visitedHomeOnce
                    if (homeVisited) {
                        if (NavigationHelper.isPremiumSession) {
                            navigateToPremium(
                                "splash",
                                isFirstSession = false,
                                isInterSkipped = true
                            )
                            trackHomeScreen()
                        } else {
                            navigateToPremium(
                                "splash",
                                isFirstSession = false,
                                isInterSkipped = true
                            )
                            trackHomeScreen()
                        }
                        return
                    } else {
                        if (NavigationHelper.isPremiumSession) {
                            navigateToPremium(
                                "splash",
                                isFirstSession = true,
                                isInterSkipped = true
                            )
                            trackHomeScreen()
                        } else {
                            navigateToLanguage()
                            trackHomeScreen()
                        }
                        return
                    }
                }
            }
        }
    }


    /**
     * Starts every splash from a clean slate by resetting the shared ad, SDK and network-check
     * singletons. It then sets up back handling and the animation and checks connectivity before
     * calling initView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SdkInitManager.sdkInitialized = false
        SdkInitManager.sdkInitializing = false
        RewardedAdManager.rewardedAd = null
        RewardedAdManager.isLoading = false
        RewardedAdManager.isShowing = false
        RewardedAdManager.isRewarded = false
        RewardedAdManager.canLoad = true
        RewardedAdManager.loadTimer?.cancel()
        RewardedAdManager.loadTimer = null
        RewardedAdManager.interstitialAd = null
        RewardedAdManager.isInterLoading = false
        RewardedAdManager.isInterShowing = false
        RewardedAdManager.canLoadInter = true
        RewardedAdManager.interTimer?.cancel()
        RewardedAdManager.interTimer = null
        RewardedAdManager.isInitialized = false
        RewardedAdManager.resetCallbacks()
        AdCache.clear(AdCache.entries)
        InterstitialAds.interstitialAd = null
        InterstitialAds.isLoading = false
        InterstitialAdManager.interstitialAd = null
        InterstitialAdManager.loadCallback = null
        InterstitialAdManager.isLoading = false
        InterstitialAdManager.isShowing = false
        NetworkChecks.isChecking = false
        NativeAdPreloader.pendingAd = null
        NativeAdPreloader.isPendingLoading = false
        NativeAdPreloader.pendingListener = null
        NetworkChecks.isRetrying = false
        NetworkChecks.lastCheckTime = 0L
        NetworkChecks.isDialogShowing = false
        AppOpenAdManager.isShowingAd = false
        AppOpenAdManager.isLoading = false
        AppOpenAdManager.appOpenAd = null

        // Dismisses a leftover loading dialog only if its activity is still alive, since
        // dismissing a dialog of a finishing or destroyed activity can throw. The holder is
        // cleared either way.
        val lDialog = LoadingDialogHolder.dialog
        if (lDialog != null) {
            val ctx = lDialog.context
            var safe = true
            if (ctx is Activity) {
                if (ctx.isFinishing || ctx.isDestroyed) safe = false
            }
            if (safe) {
                try {
                    if (lDialog.isShowing) lDialog.dismiss()
                } catch (e: Throwable) {
                }
            }
            LoadingDialogHolder.dialog = null
        }

        // Destroys the cached home native ad before dropping the reference, so its resources are
        // released.
        NativeAdPreloader.homeNativeAd?.destroy()
        NativeAdPreloader.homeNativeAd = null
        Log.i("AppLovinRewarded", "clearInitialData: everything reset")
        if (activity != null) {
            // Starts disabled; initView enables it on the consent screen. While consent shows,
            // back opens the exit dialog; otherwise the callback removes itself, so later back
            // presses reach the default handling.
            backPressedCallback = object : OnBackPressedCallback(false) {
                override fun handleOnBackPressed() {
                    if (binding.privacyLayout.isVisible && !privacyMode) {
                        showExitDialog()
                    } else {
                        this.remove()
                    }
                }
            }
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner, backPressedCallback
            )
        }
        // Premium users get the animation matching dark or light mode; everyone else gets the
        // non-premium one.
        if (BillingUtils.isPremium) {
            if (preference.getIsDarkModeActive()) {
                binding.animationView.setAnimation(R.raw.animation)
            } else {
                binding.animationView.setAnimation(R.raw.animation_white)
            }
        } else {
            binding.animationView.setAnimation(R.raw.animation_without_premium)
        }

        binding.animationView.playAnimation()

        (activity as? MainActivity)?.let { act ->
            lifecycleScope.launch { initSplashSdks(act, this@SplashFragment, SplashProgressTracker(Handler(Looper.getMainLooper()), this@SplashFragment, act)) }
            // Runs the splash timeout in its own coroutine beside the SDK setup launched just
            // above; both are tied to the fragment's lifecycle scope.
            lifecycleScope.launch { awaitSplashTimeout(this@SplashFragment) }

            // If the device is offline at start, a non-cancelable dialog replaces any earlier one,
            // and initView waits until that dialog closes while a network is available.
            if (!InterstitialAds.isNetworkAvailable(act)) {
                act.logAnalyticsEvent("internet_not_available")
                noInternetDialog?.dismiss()
                noInternetDialog = null
                val binding = NoInternetBinding.inflate(this.layoutInflater)
                noInternetDialog = showSizedDialog(binding.root)
                noInternetDialog!!.setCancelable(false)
                // Retry closes the dialog only when a network is up; the dismiss listener then
                // runs initView.
                binding.btnRetry.setOnClickListener {
                    if (InterstitialAds.isNetworkAvailable(act)) {
                        logEvent("no_net_splash_retry_internet_connect")
                        noInternetDialog?.dismiss()
                    } else {
                        logEvent("no_net_splash_retry_no_internet_connect")
                    }
                }
                // Falls back to the data roaming settings screen if the wireless settings screen
                // cannot be opened.
                binding.openWifiSettingsTv.setSlowClickListener {
                    try {
                        startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
                    } catch (e: Exception) {
                        startActivity(
                            Intent(Settings.ACTION_DATA_ROAMING_SETTINGS)
                        )
                    }
                }
                logEvent("splash_no_internet_dialog_shown")
                noInternetDialog?.setOnDismissListener {
                    if (InterstitialAds.isNetworkAvailable(act)) {
                        initView()
                    }
                }
                // Returns so that initView is not called while offline.
                return
            }
            act.logAnalyticsEvent("internet_available")
            initView()
        }
    }

    /**
     * Called after the connectivity check, from the no-internet dialog's dismissal, and again
     * after consent is accepted. Builds the policy link, then either shows consent on first launch
     * or starts the splash flow.
     */
    fun initView() {
        logEvent("splash_screen_run_after_internet_check")
        Log.d("Splash_Debug", "initView: premium = ${BillingUtils.isPremium}")
        val ctx = activity
        if (ctx != null) {
            val tv = binding.textView31
            val ssb = SpannableStringBuilder()
            ssb.append(getString(R.string.by_using_app_you_agree_to_our))
            val policy = getString(R.string.privacy_policy)
            // updateDrawState replaces the default link style without calling super, so only the
            // btnColor tint applies; the underline comes from the separate UnderlineSpan.
            val click = object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(
                        tv.context, R.color.btnColor
                    )
                }

                override fun onClick(widget: View) {
                    val act = activity ?: return
                    // The policy screen needs a network, so offline taps only show a toast.
                    if (InterstitialAds.isNetworkAvailable(act)) {
                        (act as? MainActivity)?.logAnalyticsEvent("tap_policy")
                        (act as? MainActivity)?.logScreenView("policy_fragment")
                        try {
                            NavigationHelper.navControllerFor(this@SplashFragment).navigate(
                                R.id.action_global_privacyFragment,
                                null,
                                NetworkChecks.navOptions()
                            )
                        } catch (_: Exception) {
                        }
                    } else {
                        Toast.makeText(
                            act,
                            act.getString(R.string.internet_not_available_msg),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            // Both spans cover the policy text plus the trailing space, from start to the
            // builder's end. LinkMovementMethod is what lets the ClickableSpan receive taps.
            val start = ssb.length
            ssb.append(policy).append(" ")
            ssb.setSpan(click, start, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            ssb.setSpan(UnderlineSpan(), start, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv.text = ssb
            tv.movementMethod = LinkMovementMethod.getInstance()
            Log.i("PREFS_TAG", "startFragment: ${preference.firstTime}")
            // On first launch, hides the bar and caption, shows the consent layout and exit
            // button, and lets back open the exit dialog.
            if (preference.firstTime) {
                logEvent("privacy_scrn_displayed")
                binding.textView25.visibility = View.GONE
                binding.progressBar.visibility = View.GONE
                binding.splashExit.visibility = View.VISIBLE
                privacyMode = false
                binding.privacyLayout.isVisible = true
                if (::backPressedCallback.isInitialized) backPressedCallback.isEnabled = true
                // Accept needs a network. On success, firstTime becomes false before initView runs
                // again, so that second call takes the else branch and starts the splash flow.
                binding.acceptAndContinue.setDebouncedClickListener {
                    if (!InterstitialAds.isNetworkAvailable(ctx)) {
                        Toast.makeText(
                            ctx,
                            ctx.getString(R.string.internet_not_available_msg),
                            Toast.LENGTH_SHORT
                        ).show()
                        return@setDebouncedClickListener
                    }
                    (activity as? MainActivity)?.logAnalyticsEvent("accepted")
                    preference.setFirstTimeFalse()
                    initView()
                }
                binding.splashExit.setDebouncedClickListener { showExitDialog() }
            } else {
                // Returning users start the flow at once and see the bar and caption instead of
                // the consent layout.
                startSplashNavigation()
                privacyMode = true
                binding.privacyLayout.isVisible = false
                binding.textView25.visibility = View.VISIBLE
                binding.progressBar.visibility = View.VISIBLE
                binding.splashExit.visibility = View.GONE
            }
        }
    }

    /**
     * Confirming exit closes every activity in this task with finishAffinity; cancel only closes
     * the dialog.
     */
    private fun showExitDialog() {
        val dialogBinding = ExitDialogLayoutBinding.inflate(this.layoutInflater)
        val dialog = showSizedDialog(dialogBinding.root)
        dialogBinding.btnExit.setOnClickListener {
            logEvent("exit_yes")
            dialog.dismiss()
            requireActivity().finishAffinity()
        }
        dialogBinding.btnCancel.setOnClickListener {
            logEvent("exit_cancel")
            dialog.dismiss()
        }
    }

    /**
     * Routes after the splash interstitial, through the lambda passed to showAd; isRestricted is
     * evaluated when the call is made. In a restricted time zone users go home if they visited
     * before and to language otherwise. A first session without a premium session goes to
     * language; everything else goes to the premium screen with isInterSkipped false.
     */
    private fun showSplashInterstitial(
        activity: FragmentActivity,
        isFirstSession: Boolean,
        isRestricted: Boolean = AppUtils.isRestrictedTimeZone()
    ) {
        val adUnitId = activity.getString(R.string.admob_splash_interstitial)
        InterstitialAds.showAd(activity, adUnitId, true, false, "splash") {
            if (isRestricted) {
                if (preference.visitedHomeOnce) moveToHome() else navigateToLanguage()
            } else if (isFirstSession && !NavigationHelper.isPremiumSession) {
                navigateToLanguage()
            } else {
                navigateToPremium("splash", isFirstSession, isInterSkipped = false)
            }
            trackHomeScreen()
        }
    }

    private fun logEvent(event: String) {
        (activity as? MainActivity)?.logAnalyticsEvent(event)
    }

    /**
     * Sets the guard before launching, so any later call returns at once. setupSplash then runs in
     * the fragment's lifecycle scope and is cancelled with it.
     */
    private fun startSplashNavigation() {
        if (navigationStarted) return
        navigationStarted = true
        (activity as? MainActivity)?.logScreenView("splash_fragment")
        lifecycleScope.launch {
            setupSplash()
        }
    }

    /**
     * Called after routing, which bumps homeCounter first, so a counter of 1 marks the first
     * navigation out of the splash. With null navArgs it logs plain home events; otherwise it logs
     * premium-screen or language events.
     */
    fun trackHomeScreen() {
        if (navArgs == null) {
            // Reads the counter through a fresh SharedPreference built from the context. Counts up
            // to 7 also get a numbered event; for example, 3 gives home_screen_displayed_3_times.
            val pref = SharedPreference(requireContext())
            val homeCount = pref.homeCounter
            if (homeCount <= 7) logEvent("home_screen_displayed_${homeCount}_times")
            logEvent("home_screen_displayed")
        } else {
            val homeCount = preference.homeCounter

            if (homeCount == 1) {
                if (NavigationHelper.isPremiumSession) {
                    // The plan suffix applies only to premium type 2: plan 1 is wkly, plan 2 is
                    // mnthly, and any other is yrly. For example, type 2, plan 2, counter 1 logs
                    // prem_2_mnthly_splash_displayed_s_1, while type 4 logs
                    // prem_4_splash_displayed and prem_4_splash_displayed_s_1.
                    val planType = when {
                        NavigationHelper.premiumType == 2 -> {
                            when (NavigationHelper.premiumPlan) {
                                1 -> "wkly"
                                2 -> "mnthly"
                                else -> "yrly"
                            }
                        }

                        else -> ""
                    }
                    if (NavigationHelper.premiumType == 2) {
                        logEvent("prem_${NavigationHelper.premiumType}_${planType}_splash_displayed_s_${preference.homeCounter}")
                    } else {
                        logEvent("prem_${NavigationHelper.premiumType}_splash_displayed")
                        logEvent("prem_${NavigationHelper.premiumType}_splash_displayed_s_${preference.homeCounter}")
                    }
                    (activity as? MainActivity)?.logScreenView("premium_${NavigationHelper.premiumType}_fragment")
                } else {
                    (activity as? MainActivity)?.logAnalyticsEvent("language_screen_oncreate")
                    (activity as? MainActivity)?.logScreenView("language_fragment")
                }
            } else {
                // After the first visit, premium events are logged regardless of isPremiumSession,
                // using the same plan suffix rule as above.
                val planType = when {
                    NavigationHelper.premiumType == 2 -> {
                        when (NavigationHelper.premiumPlan) {
                            1 -> "wkly"
                            2 -> "mnthly"
                            else -> "yrly"
                        }
                    }

                    else -> ""
                }
                if (NavigationHelper.premiumType == 2) {
                    logEvent("prem_${NavigationHelper.premiumType}_${planType}_splash_displayed_s_${preference.homeCounter}")
                } else {
                    logEvent("prem_${NavigationHelper.premiumType}_splash_displayed")
                    logEvent("prem_${NavigationHelper.premiumType}_splash_displayed_s_${preference.homeCounter}")
                }
                (activity as? MainActivity)?.logScreenView("premium_${NavigationHelper.premiumType}_fragment")
            }
        }
    }

    /**
     * Navigates home with navArgs, bumping homeCounter and clearing firstTime first. The
     * destination guard lets both the loop end and onResume call this, while only a call made on
     * the splash navigates. Any exception is swallowed and the user stays on the splash.
     */
    private fun moveToHome() {
        Log.d(TAG, "moveToHome: Called")
        Log.d(TAG, "moveToHome: preferences home counter value is ${preference.homeCounter}")
        try {
            // Check if we're on the correct destination before navigating
            val navController = NavigationHelper.navControllerFor(this)
            val currentDestination = navController.currentDestination

            // Only navigate if we are on the splash fragment
            if (currentDestination?.id == R.id.splashFragment) {
                Log.d(TAG, "moveToHome: Moving. . . ")
                preference.incrementHomeCounter()
                preference.setFirstTimeFalse()
                navController.navigate(
                    R.id.homeFragment, navArgs, NetworkChecks.navOptions()
                )

            }
        } catch (e: Exception) {
        }
    }

    /**
     * Opens the premium screen chosen by NavigationHelper.premiumType, passing location and the
     * session flags as arguments. Calls from the language-change path (location language) leave
     * homeCounter and firstTime unchanged.
     */
    private fun navigateToPremium(
        location: String, isFirstSession: Boolean, isInterSkipped: Boolean
    ) {
        try {
            val args = Bundle().apply {
                putString("location", location)
                putBoolean("isFirstSession", isFirstSession)
                putBoolean("splash_inter_skipped", isInterSkipped)
            }
            val navController = NavigationHelper.navControllerFor(this)
            val currentDestination = navController.currentDestination

            // Only navigate if we are on the splash fragment
            if (currentDestination?.id != R.id.splashFragment) {
                return
            }
            try {
                if (location != "language") {
                    preference.incrementHomeCounter()
                    preference.setFirstTimeFalse()
                }
                // Types 1 to 5 map to fixed screens. Types 6 and 7 show their trial screens only
                // when BillingProductLookup finds the matching offer, and the emotional half
                // screen otherwise. Any other value uses premiumFragment.
                when (NavigationHelper.premiumType) {
                    1 -> navController.navigate(
                        R.id.premiumWeekFragment, args, NetworkChecks.navOptions()
                    )

                    2 -> navController.navigate(
                        R.id.premiumThreeFragment, args, NetworkChecks.navOptions()
                    )

                    3 -> navController.navigate(
                        R.id.premiumTwoFragment, args, NetworkChecks.navOptions()
                    )

                    4 -> navController.navigate(
                        R.id.premiumFragment, args, NetworkChecks.navOptions()
                    )

                    5 -> navController.navigate(
                        R.id.premiumFragmentHalf, args, NetworkChecks.navOptions()
                    )

                    6 -> {
                        // Without an attached activity, this returns from navigateToPremium
                        // without navigating.
                        val act = activity ?: return
                        val prefs = act.createDeviceProtectedStorageContext()
                            .getSharedPreferences(
                                "billing_preferences",
                                Context.MODE_PRIVATE
                            )
                        val product = BillingProductLookup.findOffer("vpn-weekly", "weekly-freetrial")
                        if (product != null) {
                            navController.navigate(
                                R.id.premiumWeekFragment3,
                                args,
                                NetworkChecks.navOptions()
                            )
                        } else {
                            navController.navigate(
                                R.id.premiumFragmentHalfEmotional,
                                args,
                                NetworkChecks.navOptions()
                            )
                        }

                    }

                    7 -> {
                        val act = activity ?: return
                        val prefs =
                            act.createDeviceProtectedStorageContext().getSharedPreferences(
                                "billing_preferences",
                                Context.MODE_PRIVATE
                            )
                        val product = BillingProductLookup.findOffer("vpn-monthly", "monthly-freetiral")
                        if (product != null) {
                            navController.navigate(
                                R.id.premiumFragmentMonthly,
                                args,
                                NetworkChecks.navOptions()
                            )
                        } else {
                            navController.navigate(
                                R.id.premiumFragmentHalfEmotional,
                                args,
                                NetworkChecks.navOptions()
                            )
                        }

                    }

                    else -> {
                        navController.navigate(
                            R.id.premiumFragment, args, NetworkChecks.navOptions()
                        )
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "moveToPremium: ${e.message}")
            }

        } catch (e: Exception) {
        }
    }

    /**
     * Uses the same guard and counter updates as moveToHome but passes no arguments.
     * IllegalStateException is ignored silently, while other failures are logged.
     */
    private fun navigateToLanguage() {
        try {
            // Check if we're on the correct destination before navigating
            val navController = NavigationHelper.navControllerFor(this)
            val currentDestination = navController.currentDestination

            // Only navigate if we are on the splash fragment
            if (currentDestination?.id == R.id.splashFragment) {
                preference.incrementHomeCounter()
                preference.setFirstTimeFalse()
                navController.navigate(R.id.languageFragment, null, NetworkChecks.navOptions())

            }
        } catch (e: IllegalStateException) {
        } catch (e: Exception) {
            Log.e(TAG, "navigateToLanguage: ${e.message}")
        }
    }

    /**
     * Fades out over 300 ms, swaps the text while it is invisible, then fades back in over 200 ms.
     */
    private fun fadeOutText(tv: TextView, next: String) {
        tv.animate().alpha(0f).setDuration(300).withEndAction {

            tv.text = next

            tv.animate().alpha(1f).setDuration(200).start()

        }.start()
    }

}
