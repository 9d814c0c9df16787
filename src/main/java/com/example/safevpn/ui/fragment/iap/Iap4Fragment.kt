/*
 * Shows a paywall that fills in the discounted and free-trial prices for weekly, monthly and
 * annual plans, binds five click targets to Iap4ClickListener by index, and logs screen and home
 * analytics. onCreate records the premium product id and the screen view. onViewCreated fills the
 * layout and captures the typefaces that applyTheme later reapplies. onDestroyView logs
 * home-screen events before the view is torn down. onResume hides the system bars and onPause
 * restores them, and the NetworkChecks flags are set while the view exists and cleared when it or
 * the fragment is destroyed.
 */
package com.example.safevpn.ui.fragment.iap

import app.analytics.AnalyticsLogger
import android.app.Activity
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import androidx.activity.addCallback
import app.ads.BillingContextProvider
import app.chat.callback.SwitchCallback
import clicks.ClickBinder
import com.example.safevpn.R
import com.example.safevpn.ui.activity.MainActivity
import app.config.BillingUtils
import dagger.hilt.android.AndroidEntryPoint
import app.ui.card.Iap4Binding
import app.iap.Iap4ClickListener
import app.iap.IapFragmentBase
import app.viewtree.InsetsHelper
import javax.inject.Inject
import app.navigation.NavigationHelper
import app.network.NetworkChecks
import billing.BillingProductLookup
import app.support.AppUtils
import systemui.SystemBarsHelper

@AndroidEntryPoint
class Iap4Fragment : IapFragmentBase() {
    /**
     * Hilt injects this before onCreate runs; onDestroyView reads homeCounter and
     * initialRewardMinutes from it.
     */
    @Inject
    lateinit var preferences: com.example.safevpn.data.Preferences.SharedPreference
    var selectedIndex: Int = 3

    /**
     * Both are set in onViewCreated from j and f and read by applyTheme. They stay null if the
     * host is not MainActivity, and applyTheme then passes null with style 0.
     */
    private var primaryTypeface: Typeface? = null
    private var secondaryTypeface: Typeface? = null

    // VIEW BINDING
    private val binding: Iap4Binding by lazy { Iap4Binding.inflate(layoutInflater) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // BillingUtils holds this in one shared field, so the paywall created last decides it.
        // Kotlin's toString on a nullable gives "null": location home yields i_prem_4_home, and
        // missing arguments yield i_prem_4_null.
        BillingUtils.premiumProductId =
            "i_prem_4_${arguments?.getString("location").toString()}"

        // The is check smart-casts to MainActivity, so logging runs only under that host.
        val activity = getActivity()
        if (activity != null && activity is MainActivity) {
            activity.logScreenView("i_premium_4_fragment")
            activity.logAnalyticsEvent("i_premium_4_displayed")
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The lazy binding lives as long as the fragment, so a recreated view hierarchy gets this
        // same root back instead of a fresh inflation.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // True only while this view exists; onDestroyView and onDestroy both set it back to false.
        NetworkChecks.wasConnected = true

        val activity = getActivity()
        if (activity != null && activity is MainActivity) {

            // The highlighted part is the literal 30%, drawn in mainColorLinearGradient3 inside
            // the string shown in d.
            AppUtils.highlightText(
                binding.d,
                activity.getString(R.string.make_the_most_of_it_with),
                "30%",
                activity.resources.getColor(R.color.mainColorLinearGradient3),
            )
            binding.c.setText(R.string.download_now_then_only)

            // Opens the billing preferences; the result is not used
            BillingContextProvider.resolveContext(activity, "context", activity, "context")
                .getSharedPreferences("billing_preferences", 0)
            // Each discounted price asks BillingProductLookup with a base plan id and its 30off
            // id. When no price info comes back, the safe call hands null to the format string.
            binding.l.text = activity.getString(
                R.string.weekly_price,
                BillingProductLookup.findPriceInfo(
                    "vpn-weekly-ft",
                    "vpn-weekly-ft-30off",
                )?.price,
            )

            BillingContextProvider.resolveContext(activity, "context", activity, "context")
                .getSharedPreferences("billing_preferences", 0)
            binding.h.text = activity.getString(
                R.string.monthly_price,
                BillingProductLookup.findPriceInfo(
                    "vpn-monthly-ft",
                    "vpn-monthly-ft-30off",
                )?.price,
            )

            BillingContextProvider.resolveContext(activity, "context", activity, "context")
                .getSharedPreferences("billing_preferences", 0)
            binding.p.text = activity.getString(
                R.string.annual_price,
                BillingProductLookup
                    .findPriceInfo(
                        "vpn-annual-ft",
                        "vpn-annual-ft-30off",
                    )?.price,
            )

            // The trial prices come from BillingUtils rather than from the lookup and use the same
            // three format strings as l, h and p.
            binding.k.text = activity.getString(
                R.string.weekly_price,
                BillingUtils.getWeeklyFreeTrialPrice(activity),
            )
            binding.g.text = activity.getString(
                R.string.monthly_price,
                BillingUtils.getMonthlyFreeTrialPrice(activity),
            )
            binding.o.text = activity.getString(
                R.string.annual_price,
                BillingUtils.getAnnualFreeTrialPrice(activity),
            )

            // n starts bold in textColorBright2; applyTheme later gives it j's typeface and the
            // overlay color.
            binding.n.setTypeface(binding.n.typeface, Typeface.BOLD)
            binding.n.setTextColor(resources.getColor(R.color.textColorBright2))

            // These are taken after inflation so that applyTheme can put these typefaces back on
            // j, f and n.
            primaryTypeface = binding.j.typeface
            secondaryTypeface = binding.f.typeface

            val themeTypeface = binding.n.typeface
        }

        // Indices 0 to 3 go to targets bound through ClickBinder and index 4 to b's plain
        // listener. Iap4ClickListener receives this fragment together with the index.
        ClickBinder
            .from(binding.i)
            .onClick(Iap4ClickListener(this, 0))
        ClickBinder
            .from(binding.e)
            .onClick(Iap4ClickListener(this, 1))
        ClickBinder
            .from(binding.m)
            .onClick(Iap4ClickListener(this, 2))
        ClickBinder
            .from(binding.c)
            .onClick(Iap4ClickListener(this, 3))
        binding.b.setOnClickListener(Iap4ClickListener(this, 4))
        val activity1 = getActivity()
        if (activity1 != null && activity1 is MainActivity) {
            // Bound to the view lifecycle owner, so the dispatcher drops the callback when the
            // view is destroyed. Inside the lambda, this is the OnBackPressedCallback, which is
            // passed to a SwitchCallback built with 13, this fragment and the activity.
            activity1.onBackPressedDispatcher.addCallback(getViewLifecycleOwner(), onBackPressed = { SwitchCallback(13, this@Iap4Fragment, activity1)(this) })
        }

        // Set only after every listener is bound.
        NetworkChecks.isPending = true
    }

    @JvmName("getViewBinding")
    fun getBinding(): Iap4Binding = binding

    /**
     * Logs only for location home or splash, and before super.onDestroyView. If
     * NavigationHelper.isReturningHome is true, homeCounter must also be above 1; if it is false,
     * the same logging runs with no counter check.
     */
    override fun onDestroyView() {
        if (arguments?.getString("location") == "home" || getArguments()?.getString("location") == "splash") {
            if (NavigationHelper.isReturningHome) {
                if (preferences.homeCounter > 1) {
                    val activity: Activity? = getActivity()
                    if (activity != null && activity is MainActivity) {
                        if (getArguments()?.getString("location") == "splash") {
                            // The value comes from a new SharedPreference on requireContext(),
                            // which throws if the fragment is no longer attached.
                            val counter = com.example.safevpn.data.Preferences
                                .SharedPreference(requireContext())
                                .homeCounter
                            // Counts up to 7 get a per-count event: 3 is passed as
                            // home_scrn_displayed_, 3 and _times, while 8 or more logs nothing
                            // here.
                            if (counter <= 7) {
                                AnalyticsLogger.logCounterEvent(
                                    "home_scrn_displayed_",
                                    counter,
                                    "_times",
                                    activity,
                                )
                            }
                            // With initialRewardMinutes 10 and homeCounter 4, this logs
                            // home_user_10_free_min and home_user_10_free_min_s_4.
                            if (preferences.homeCounter > 1) {
                                logEvent("home_user_${preferences.initialRewardMinutes}_free_min")
                                logEvent("home_user_${preferences.initialRewardMinutes}_free_min_s_${preferences.homeCounter}")
                            }
                        }
                        // Logged for every MainActivity host that reaches this branch, whether it
                        // came from home or from splash.
                        activity.logAnalyticsEvent("home_screen_displayed")
                    }
                }
            } else {
                // The same steps as the branch above, reached when not returning home, and without
                // the homeCounter gate before them.
                val activity2: Activity? = getActivity()
                if (activity2 != null && activity2 is MainActivity) {
                    if (getArguments()?.getString("location") == "splash") {
                        val counter2 = com.example.safevpn.data.Preferences
                            .SharedPreference(requireContext())
                            .homeCounter
                        if (counter2 <= 7) {
                            AnalyticsLogger.logCounterEvent(
                                "home_scrn_displayed_",
                                counter2,
                                "_times",
                                activity2,
                            )
                        }
                        if (preferences.homeCounter > 1) {
                            logEvent("home_user_${preferences.initialRewardMinutes}_free_min")
                            logEvent("home_user_${preferences.initialRewardMinutes}_free_min_s_${preferences.homeCounter}")
                        }
                    }
                    activity2.logAnalyticsEvent("home_screen_displayed")
                }
            }
        }
        super.onDestroyView()
        // Cleared after super returns; onDestroy clears it once more.
        NetworkChecks.wasConnected = false
    }

    /**
     * Reverses onResume. On API 30 (R) and above, the window is reset and the system bars are
     * shown; below that, FLAG_LAYOUT_NO_LIMITS is cleared.
     */
    override fun onPause() {
        super.onPause()
        getActivity()?.let { activity ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                activity.window.apply {
                    SystemBarsHelper.resetWindow(this)
                    insetsController?.show(WindowInsets.Type.systemBars())
                }
            } else {
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            }
        }
    }

    /**
     * Runs on every resume, so full screen is reapplied after returning from another screen. A
     * null insetsController leaves the bars visible, but prepareWindow still runs.
     */
    override fun onResume() {
        super.onResume()
        getActivity()?.let { activity ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                activity.window.apply {
                    SystemBarsHelper.prepareWindow(this)
                    insetsController?.let { controller ->
                        controller.hide(WindowInsets.Type.systemBars())
                        InsetsHelper.adjustForController(controller)
                    }
                }
            } else {
                activity.window.setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                )
            }
        }
    }

    /**
     * Clears the flag again in case the view was never created or onDestroyView did not run.
     */
    override fun onDestroy() {
        super.onDestroy()
        NetworkChecks.wasConnected = false
    }

    companion object {
        /**
         * Resets cards i, e and m to backgroundColorItem with one shared stroke color. It then
         * gives j, f and n the overlay text color and the captured typefaces, so n takes j's face
         * and style in place of the bold set in onViewCreated. Calling getBinding inflates the
         * layout if that has not happened yet.
         */
        fun applyTheme(activity: Iap4Fragment) {
            activity.getBinding().i
                .setCardBackgroundColor(
                    activity.getResources().getColor(R.color.backgroundColorItem),
                )
            activity.getBinding().e
                .setCardBackgroundColor(
                    activity.getResources().getColor(R.color.backgroundColorItem),
                )
            activity.getBinding().m
                .setCardBackgroundColor(
                    activity.getResources().getColor(R.color.backgroundColorItem),
                )
            activity.getBinding().i
                .setStrokeColor(android.graphics.Color.parseColor("#F4F8FD"))
            activity.getBinding().e
                .setStrokeColor(android.graphics.Color.parseColor("#F4F8FD"))
            activity.getBinding().m
                .setStrokeColor(android.graphics.Color.parseColor("#F4F8FD"))
            // When no typeface was captured, the elvis operator falls back to style 0.
            activity.getBinding().j.setTypeface(
                activity.primaryTypeface,
                activity.primaryTypeface
                    ?.style ?: 0,
            )
            activity.getBinding().j
                .setTextColor(
                    activity.getResources().getColor(R.color.textColorCustomOverlay),
                )
            activity.getBinding().f.setTypeface(
                activity.secondaryTypeface,
                activity.secondaryTypeface
                    ?.style ?: 0,
            )
            activity.getBinding().f
                .setTextColor(
                    activity.getResources().getColor(R.color.textColorCustomOverlay),
                )
            activity.getBinding().n.setTypeface(
                activity.primaryTypeface,
                activity.primaryTypeface
                    ?.style ?: 0,
            )
            activity.getBinding().n
                .setTextColor(
                    activity.getResources().getColor(R.color.textColorCustomOverlay),
                )
        }
    }
}
