/*
 * Runs the settings screen: the view binding is inflated lazily and returned as the root, and
 * onViewCreated wires each row to its handler. Which rows are shown depends on
 * BillingUtils.isPremium and, for premium users, on the stored referral reward. Row clicks go to
 * SettingsAction or SettingsClickListener objects built with this fragment and a numeric index, so
 * each row's behaviour lives in those classes rather than here. Back presses go through
 * onBackClicked, which shows an interstitial before leaving the screen.
 */
package com.example.safevpn.ui.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ads2.NativeAdCallbackListener
import app.ads2.InterstitialAds
import app.ui.card.CardContentLoader
import bindings.SettingsBinding
import app.ui.callbacks.HiltSettingsFragmentBase
import app.ui.callbacks.SettingsAction
import app.ui.callbacks.SettingsClickListener
import app.config.BillingUtils
import listeners.ThemeSwitchListener
import app.network.NetworkChecks
import prefs.PreferenceHolder
import app.vpn.servers.setDebouncedClickListener
import app.vpn.servers.setSlowClickListener
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import com.example.safevpn.R
import com.example.safevpn.core.referral.data.ReferralRewardStatus
import com.example.safevpn.data.Preferences.SharedPreference
import com.example.safevpn.data.model.LanguageModel
import com.example.safevpn.ui.activity.MainActivity
import io.bidmachine.A0_2

class SettingsFragment : HiltSettingsFragmentBase(), NativeAdCallbackListener {
    private val logTag = "SettingsFragment"
    /**
     * Lazy, so onCreateView and initView use the same binding; it is inflated with the fragment's
     * layoutInflater the first time it is read.
     */
    val binding by lazy { SettingsBinding.inflate(layoutInflater) }
    /**
     * lazy takes SettingsAction(this, 6) as its initializer, so that action runs once, on the
     * first read of deferredValue (through fragmentRef), and its result is cached for later reads.
     */
    val deferredValue by lazy(SettingsAction(this, 6))
    /**
     * Must be assigned before onViewCreated reads preferences.language, or that read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var preferences: SharedPreference
    private lateinit var backPressedCallback: OnBackPressedCallback
    /**
     * Stays null until it is assigned; clearSelectedFlags does nothing while it is null.
     */
    var flagBinding: CardContentLoader? = null

    companion object {
        /**
         * Shared across instances: onViewCreated stores a new A0_2 built with the current
         * fragment, and onDestroy sets it back to null.
         */
        var settingsHolder: A0_2? = null
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        settingsHolder = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clears NetworkChecks.isEnabled each time the settings view is created.
        if (NetworkChecks.isEnabled) {
            NetworkChecks.isEnabled = false
        }
        // The callback is enabled from the start, so while this view exists, system back presses
        // go to onBackClicked instead of the default pop. Registering it with viewLifecycleOwner
        // removes it when the view is destroyed.
        backPressedCallback = object : OnBackPressedCallback(true) { override fun handleOnBackPressed() = onBackClicked() }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)

        // Read once here and captured by initView, so a later change in preferences shows only
        // when the view is created again.
        val language: String = preferences.language
        settingsHolder = A0_2(this)

        // Local helper, run once at the end of onViewCreated.
        fun initView() {
            // premium and the premium-only rows are exact opposites. A non-premium user sees
            // premium; a premium user sees afterPremium, instant chat and speed test, along with
            // their dividers.
            binding.premium.visibility =
                    if (!BillingUtils.isPremium) View.VISIBLE else View.GONE
            binding.afterPremium.visibility =
                    if (BillingUtils.isPremium) View.VISIBLE else View.GONE
            binding.instantChatDivider.visibility =
                    if (BillingUtils.isPremium) View.VISIBLE else View.GONE
            binding.instantChatCard.visibility =
                    if (BillingUtils.isPremium) View.VISIBLE else View.GONE
            binding.speedTestDivider.visibility =
                    if (BillingUtils.isPremium) View.VISIBLE else View.GONE
            binding.speedTestCard.visibility =
                    if (BillingUtils.isPremium) View.VISIBLE else View.GONE
            // Non-premium users always see the referrer card. Premium users see it only when the
            // stored reward has id 7 and status ACTIVE; for example, id 7 with any other status
            // hides it.
            binding.referrerCard.visibility =
                    when {
                        !BillingUtils.isPremium -> View.VISIBLE
                        else -> {
                            val referral = PreferenceHolder.preference.getReferralReward
                            when {
                                referral.id != 0 &&
                                        referral.rewardStatus ==
                                                ReferralRewardStatus.ACTIVE.ordinal &&
                                        referral.id == 7 ->
                                        View.VISIBLE
                                else -> View.GONE
                            }
                        }
                    }

            Log.d(logTag, "initView: $language")
            // When the code matches no entry in languageModelList, find returns null and the
            // description shows with empty text.
            if (!language.isBlank()) { // If language is not blank
                binding.tvLanguageDescription.visibility = View.VISIBLE
                binding.tvLanguageDescription.text =
                        LanguageModel.languageModelList.find { it.languageCode == language }
                            ?.languageName
            } else {
                binding.tvLanguageDescription.visibility = View.GONE
            }

            // Each handler builds a new SettingsAction with its own index and invokes it at click
            // time, through the slow or debounced click wrappers.
            binding.afterPremium.setSlowClickListener { SettingsAction(this, 0)() }
            binding.supportCard.setSlowClickListener { SettingsAction(this, 10)() }
            binding.alwaysOnCard.setSlowClickListener { SettingsAction(this, 11)() }
            binding.languageCard.setSlowClickListener { SettingsAction(this, 12)() }
            binding.shareapp.setDebouncedClickListener { SettingsAction(this, 13)() }
            binding.privacy.setDebouncedClickListener { SettingsAction(this, 1)() }
            binding.back.setDebouncedClickListener { SettingsAction(this, 2)() }
            binding.feedback.setSlowClickListener { SettingsAction(this, 3)() }

            binding.premium.setOnClickListener(SettingsClickListener(this, 0))
            binding.rateus.setDebouncedClickListener { SettingsAction(this, 4)() }
            binding.settingsCardTunnel.setSlowClickListener { SettingsAction(this, 7)() }
            binding.instantChatCard.setSlowClickListener { SettingsAction(this, 8)() }

            // True only when the configuration's night bits equal UI_MODE_NIGHT_YES. The switch is
            // set before its listener is attached, so this initial value does not reach
            // ThemeSwitchListener.
            val nightMode = (getResources().configuration.uiMode and
                    Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
            binding.themeSwitch.isChecked = nightMode
            binding.themeSwitch.setOnCheckedChangeListener(
                ThemeSwitchListener(this, 1)
            )

            binding.referrerCard.setOnClickListener(SettingsClickListener(this, 1))

            binding.speedTestCard.setSlowClickListener { SettingsAction(this, 9)() }
        }

        initView()
    }

    /**
     * Does nothing when the host is not MainActivity. Otherwise it logs the event and shows an
     * interstitial. The main layout is shrunk and this fragment popped only in the trailing lambda
     * passed to showInterstitialAd, so navigation waits for the ad flow.
     */
    fun onBackClicked() {
        (activity as? MainActivity)?.let { mainActivity ->
            mainActivity.logAnalyticsEvent("settings_back_clicked")
            InterstitialAds.showInterstitialAd(
                    ctx = mainActivity,
                    screenName = mainActivity.getString(R.string.settings),
                    isShowAd = true,
                    isShowLoading = true,
                    fromWhere = "settings_screen_back"
            ) {
                mainActivity.changeMainLayoutToMini()
                findNavController().popBackStack()
            }
        }
    }

    /**
     * Deselects the five views of flagBinding; every line is a null-checked call, so a null
     * flagBinding changes nothing.
     */
    fun clearSelectedFlags() {
        flagBinding?.logger?.isSelected = false
        flagBinding?.appContext?.isSelected = false
        flagBinding?.autoMetadata?.isSelected = false
        flagBinding?.fallbackLazy?.isSelected = false
        flagBinding?.lock?.isSelected = false
    }

    /** The rate-us dialog's views while it is open; set by the rate-us action. */
    var rateUsBinding: com.example.safevpn.databinding.RateUsDialogBinding? = null

    /** The fragment reference made once by SettingsAction(this, 6). */
    val fragmentRef: app.ui.FragmentRef get() = deferredValue as app.ui.FragmentRef

    /** Logged only while the host is MainActivity. */
    fun trackEvent(event: String) {
        (activity as? MainActivity)?.logAnalyticsEvent(event)
    }

    /** Starts the Play in-app review flow over the host activity. */
    fun requestInAppReview() {
        // requireActivity throws IllegalStateException when the fragment is not attached.
        val host = requireActivity()
        val manager = com.google.android.play.core.review.ReviewManagerFactory.create(host)
        // The review flow is launched only after a successful request, using that request's
        // ReviewInfo. A failed request ends here without any message.
        manager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful) manager.launchReviewFlow(host, request.result)
        }
    }

    /** Opens the app's store page, in the Play Store app when present, else in a browser. */
    fun redirectToStore(activity: android.app.Activity) {
        // The passed activity's package name builds both the market URI and the web fallback.
        val id = activity.packageName
        try {
            startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=$id")))
        } catch (e: android.content.ActivityNotFoundException) {
            startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("https://play.google.com/store/apps/details?id=$id")))
        }
    }

    /** Logged only while the host is MainActivity (the rate-us click's name for trackEvent). */
    fun logAnalyticsEvent(event: String) = trackEvent(event)
}
