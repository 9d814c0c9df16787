/*
 * Shows the 50%-off paywall: it fills the discounted and trial plan prices, sends five click
 * targets to Iap5ClickListener by index, and logs screen views and home-screen events. The
 * lifecycle order matters. onCreate sets the shared premium product id, onViewCreated fills the
 * layout and stores typefaces for applyTheme, and onDestroyView logs before the superclass tears
 * the view down. onResume and onPause pair up to hide and restore the system bars, and
 * NetworkChecks flags are raised while the view lives and lowered in onDestroyView and onDestroy.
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
import app.ui.card.Iap5Binding
import app.iap.Iap5ClickListener
import app.iap.IapFragmentVariantBase
import app.viewtree.InsetsHelper
import javax.inject.Inject
import app.navigation.NavigationHelper
import app.network.NetworkChecks
import billing.BillingProductLookup
import app.support.AppUtils
import systemui.SystemBarsHelper

@AndroidEntryPoint
class Iap5Fragment : IapFragmentVariantBase() {
    /**
     * Injected by Hilt before onCreate; onDestroyView reads homeCounter and initialRewardMinutes
     * from it.
     */
    @Inject
    lateinit var preferences: com.example.safevpn.data.Preferences.SharedPreference
    var selectedIndex: Int = 3

    /**
     * Filled from j and f in onViewCreated, only under MainActivity, and read by applyTheme; when
     * null, applyTheme uses style 0.
     */
    private var primaryTypeface: Typeface? = null
    private var secondaryTypeface: Typeface? = null

    // VIEW BINDING
    private val binding: Iap5Binding by lazy { Iap5Binding.inflate(layoutInflater) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // This overwrites the shared BillingUtils field on every creation. Location splash gives
        // i_prem_5_splash; with no arguments, nullable toString gives i_prem_5_null.
        BillingUtils.premiumProductId =
            "i_prem_5_${arguments?.getString("location").toString()}"

        // Analytics run only under MainActivity, reached through the smart cast.
        val activity: Activity? = getActivity()
        if (activity != null && activity is MainActivity) {
            activity.logScreenView("i_premium_5_fragment")
            activity.logAnalyticsEvent("i_premium_5_displayed")
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is built once per fragment instance, so each call returns the same root
        // view.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stays true until onDestroyView or onDestroy resets it.
        NetworkChecks.wasConnected = true
        val activity = getActivity()
        if (activity != null && activity is MainActivity) {
            // The literal 50% inside d's string is drawn in mainColorLinearGradient3.
            AppUtils.highlightText(
                binding.d,
                activity.getString(R.string.make_the_most_of_it_with2),
                "50%",
                activity.resources.getColor(R.color.mainColorLinearGradient3),
            )

            // Because c is a click target below with index 3, its text is set before the
            // listeners.
            binding.c.setText(R.string.try_it_only_month)
            // Opens the billing preferences; the result is not used
            BillingContextProvider.resolveContext(activity, "context", activity, "context")
                .getSharedPreferences("billing_preferences", 0)
            // Discounted prices pair each base id with its 50off id; a missing result passes null
            // into the format.
            binding.l.text = activity.getString(
                R.string.weekly_price,
                BillingProductLookup.findPriceInfo(
                    "vpn-weekly-ft",
                    "vpn-weekly-ft-50off",
                )?.price,
            )

            BillingContextProvider.resolveContext(activity, "context", activity, "context")
                .getSharedPreferences("billing_preferences", 0)
            binding.h.text = activity.getString(
                R.string.monthly_price,
                BillingProductLookup.findPriceInfo(
                    "vpn-monthly-ft",
                    "vpn-monthly-ft-50off",
                )?.price,
            )

            BillingContextProvider.resolveContext(activity, "context", activity, "context")
                .getSharedPreferences("billing_preferences", 0)
            binding.p.text = activity.getString(
                R.string.annual_price,
                BillingProductLookup.findPriceInfo(
                    "vpn-annual-ft",
                    "vpn-annual-ft-50off",
                )?.price,
            )

            // Trial prices come from BillingUtils and reuse the weekly, monthly and annual
            // formats.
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

            // Bold and textColorBright2 are the starting look of n, until applyTheme swaps in j's
            // typeface and the overlay color.
            binding.n.setTypeface(binding.n.typeface, Typeface.BOLD)
            binding.n.setTextColor(resources.getColor(R.color.textColorBright2))

            // These are stored so applyTheme can reapply the typefaces of j and f.
            primaryTypeface = binding.j.typeface
            secondaryTypeface = binding.f.typeface

            val themeTypeface = binding.n.typeface
        }

        // Iap5ClickListener gets this fragment plus an index from 0 to 4; b at index 4 uses
        // setOnClickListener directly.
        ClickBinder
            .from(binding.i)
            .onClick(Iap5ClickListener(this, 0))
        ClickBinder
            .from(binding.e)
            .onClick(Iap5ClickListener(this, 1))
        ClickBinder
            .from(binding.m)
            .onClick(Iap5ClickListener(this, 2))
        ClickBinder
            .from(binding.c)
            .onClick(Iap5ClickListener(this, 3))
        binding.b.setOnClickListener(Iap5ClickListener(this, 4))
        val activity1: Activity? = getActivity()
        if (activity1 != null && activity1 is MainActivity) {
            // Removed automatically with the view lifecycle. The OnBackPressedCallback receiver
            // goes to a SwitchCallback made with 14, this fragment and the activity.
            activity1.onBackPressedDispatcher.addCallback(getViewLifecycleOwner(), onBackPressed = { SwitchCallback(14, this@Iap5Fragment, activity1)(this) })
        }

        // Raised only once all click and back handlers are in place.
        NetworkChecks.isPending = true
    }

    @JvmName("getViewBinding")
    fun getBinding(): Iap5Binding = binding

    /**
     * Only location home or splash logs anything. Returning home adds the requirement homeCounter
     * > 1, and the other branch logs unconditionally, all before super.onDestroyView.
     */
    override fun onDestroyView() {
        if (arguments?.getString("location") == "home" || getArguments()?.getString("location") == "splash") {
            if (NavigationHelper.isReturningHome) {
                if (preferences.homeCounter > 1) {
                    val activity: Activity? = getActivity()
                    if (activity != null && activity is MainActivity) {
                        if (getArguments()?.getString("location") == "splash") {
                            // A fresh SharedPreference on requireContext() supplies the count;
                            // requireContext throws once the fragment is detached.
                            val counter = com.example.safevpn.data.Preferences
                                .SharedPreference(requireContext())
                                .homeCounter
                            // A count of 5 logs with home_scrn_displayed_, 5 and _times; counts
                            // above 7 skip this event.
                            if (counter <= 7) {
                                AnalyticsLogger.logCounterEvent(
                                    "home_scrn_displayed_",
                                    counter,
                                    "_times",
                                    activity,
                                )
                            }
                            // For homeCounter 2 and initialRewardMinutes 15, this logs
                            // home_user_15_free_min and home_user_15_free_min_s_2.
                            if (preferences.homeCounter > 1) {
                                logEvent("home_user_${preferences.initialRewardMinutes}_free_min")
                                logEvent("home_user_${preferences.initialRewardMinutes}_free_min_s_${preferences.homeCounter}")
                            }
                        }
                        // Sent for both home and splash once this branch is reached.
                        activity.logAnalyticsEvent("home_screen_displayed")
                    }
                }
            } else {
                // Mirrors the branch above for the not-returning case, with no homeCounter gate
                // first.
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
        // Set false after super.onDestroyView; onDestroy sets it false once more.
        NetworkChecks.wasConnected = false
    }

    /**
     * Undoes onResume. On API 30 and above, the window helper resets and the system bars reappear;
     * older releases clear FLAG_LAYOUT_NO_LIMITS.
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
     * Reapplied on each resume. If insetsController is null, the bars stay visible after
     * prepareWindow.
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
     * Clears the flag even when no view was ever created.
     */
    override fun onDestroy() {
        super.onDestroy()
        NetworkChecks.wasConnected = false
    }

    companion object {
        /**
         * Restores cards i, e and m to backgroundColorItem with one shared stroke color. It sets
         * j, f and n to the overlay text color, and n gets j's stored typeface and style in place
         * of its bold. getBinding inflates the layout first if needed.
         */
        fun applyTheme(activity: Iap5Fragment) {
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
            // Style 0 is used when primaryTypeface was never captured.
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
