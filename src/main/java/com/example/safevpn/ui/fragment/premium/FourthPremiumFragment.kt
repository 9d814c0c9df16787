/*
 * Shows a premium offer screen and logs analytics tagged by the "location" argument. onCreate sets
 * the shared billing product id and logs display events. onViewCreated fills the weekly price and
 * wires the click and back handlers. onDestroyView logs home-screen events and then wipes the
 * arguments. onResume and onPause switch the activity window into and out of full-screen layout,
 * and the view lifecycle sets the shared NetworkChecks flags.
 */
package com.example.safevpn.ui.fragment.premium

import app.analytics.AnalyticsLogger
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import billing.BillingProductLookup
import clicks.ClickBinder
import com.example.safevpn.R
import com.example.safevpn.data.Preferences.SharedPreference
import com.example.safevpn.ui.activity.MainActivity
import app.config.BillingUtils
import databinding.IapSplashPremiumFourthLayoutBinding
import kotlinx.coroutines.launch
import app.navigation.NavigationHelper
import app.network.NetworkChecks
import app.premium.FourthPremiumActions
import app.premium.FourthPremiumClickListener
import app.premium.FourthPremiumFragmentBase
import app.premium.FourthPremiumStartupCheck
import utils.setSlowClickListener

class FourthPremiumFragment : FourthPremiumFragmentBase() {

    /**
     * Built on first access by invoking FourthPremiumActions(this, 2) and casting the result. Lazy
     * caches it, so every later binding.value in this fragment instance returns the same binding,
     * even after the view is recreated.
     */
    private val binding: Lazy<IapSplashPremiumFourthLayoutBinding> = lazy { FourthPremiumActions(this, 2)() as IapSplashPremiumFourthLayoutBinding }
    private val tag = "FourthPremiumFragment"
    /**
     * Copied from the arguments in onViewCreated and read by the back callback to choose the close
     * event. isFirstSession is null without arguments, and false when the key is missing, because
     * Bundle.getBoolean defaults to false.
     */
    var location: String? = null
    var isFirstSession: Boolean? = null
    private lateinit var backPressedCallback: OnBackPressedCallback
    /**
     * Must be assigned before onCreate runs, because onCreate reads it first. An unassigned
     * lateinit throws UninitializedPropertyAccessException.
     */
    lateinit var preferences: SharedPreference



    /**
     * Runs FourthPremiumStartupCheck in a coroutine bound to the view lifecycle. It may only be
     * called while a view exists, and the work is cancelled when the view is destroyed.
     */
    fun collectState() {
        viewLifecycleOwner.lifecycleScope.launch(
            block = { FourthPremiumStartupCheck(this@FourthPremiumFragment)() }
        )

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!preferences.visitedHomeOnce) {
            preferences.visitedHomeOnce = true
        }
        // For example, location "servers" gives "prem_4_servers", and with no arguments the
        // template yields "prem_4_null". PremiumFragment assigns the same shared property, so the
        // most recently created screen decides it.
        BillingUtils.premiumProductId = "prem_4_${arguments?.getString("location")}"
        val act = activity as? MainActivity
        // Exceptions from the logging calls are caught and dropped, so onCreate still completes.
        // Only "language" and "servers" log anything here.
        try {
            act?.let {
                Log.d(tag, "onCreate: ${BillingUtils.premiumProductId}")

                val location = arguments?.getString("location")
                if (location == "language") {
                    it.logAnalyticsEvent("splash_premium_displayed")
                    it.logAnalyticsEvent("premium_4_splash_displayed")
                    it.logScreenView("premium_4_fragment")
                } else if (location == "servers") {
                    it.logAnalyticsEvent("premium_4_servers_displayed")
                    it.logScreenView("premium_4_fragment")
                }
            }

        } catch (e: Exception) {

        }

    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The shared flag is true while this screen has a view. onDestroyView and onDestroy both
        // reset it to false.
        NetworkChecks.wasConnected = true
        return binding.value.root
    }
    override fun onDestroy() {
        super.onDestroy()
        NetworkChecks.wasConnected = false

    }

    override fun onDestroyView() {
        val loc = arguments?.getString("location")
        // Home events run only for "home" and "splash". When checkHomeCounter is true, they also
        // need a stored homeCounter above 1; when it is false, the counter is not checked here.
        if (loc == "home" || loc == "splash") {
            if (NavigationHelper.checkHomeCounter) {
                if (preferences.homeCounter > 1) {
                    val act = activity as? MainActivity
                    act?.let { a ->
                        val l = arguments?.getString("location")
                        if (l == "splash") {
                            // For example, a counter of 3 logs a counted event with 3, while 8 or
                            // more skips it.
                            val counter = SharedPreference(requireContext()).homeCounter
                            if (counter <= 7) {
                                AnalyticsLogger.logCountedEvent("home_scrn_displayed_", counter, "_times", a)
                            }
                            // For example, initialRewardMinutes 10 and homeCounter 4 log
                            // "home_user_10_free_min" and "home_user_10_free_min_s_4".
                            if (preferences.homeCounter > 1) {
                                logEvent("home_user_${preferences.initialRewardMinutes}_free_min")
                                logEvent("home_user_${preferences.initialRewardMinutes}_free_min_s_${preferences.homeCounter}")
                            }
                        }
                        a.logAnalyticsEvent("home_screen_displayed")
                    }
                }
            } else {
                val act = activity as? MainActivity
                act?.let { a ->
                    val l = arguments?.getString("location")
                    if (l == "splash") {
                        val counter = SharedPreference(requireContext()).homeCounter
                        if (counter <= 7) {
                            AnalyticsLogger.logCountedEvent("home_scrn_displayed_", counter, "_times", a)
                        }
                        if (preferences.homeCounter > 1) {
                            logEvent("home_user_${preferences.initialRewardMinutes}_free_min")
                            logEvent("home_user_${preferences.initialRewardMinutes}_free_min_s_${preferences.homeCounter}")
                        }
                    }
                    a.logAnalyticsEvent("home_screen_displayed")
                }
            }
        }


        // Because the arguments are cleared here, a recreated view reads a null location and a
        // false isFirstSession, so these home events are not repeated for it.
        arguments?.clear()


        super.onDestroyView()
        NetworkChecks.wasConnected = false
    }

    override fun onPause() {
        super.onPause()
        // Undoes the full-screen window set in onResume so the next screen is not left
        // full-screen, and also sets the status bar to white. Returns early when detached.
        val activity = activity ?: return
        val window = activity.window
        // API 30 and above use the insets controller; older versions clear the no-limits flag.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(true)
            window.insetsController?.show(android.view.WindowInsets.Type.systemBars())
        } else {
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }
        window.statusBarColor = ContextCompat.getColor(activity, R.color.white)
    }

    override fun onResume() {
        super.onResume()
        // Hides the system bars and lets the layout extend behind them while the screen is in
        // front. An edge swipe shows the bars briefly.
        val window = activity?.window ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
            window.insetsController?.apply {
                hide(WindowInsets.Type.systemBars())
                systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        location = arguments?.getString("location")
        Log.d(tag, "navigateToHome: location is $location")
        isFirstSession = arguments?.getBoolean("isFirstSession")



        NetworkChecks.isPending = true
        // Underline the whole continue-with-ads label
        val stringWeekly = getString(R.string.weekly)
        val spannableWeekly = android.text.SpannableString(stringWeekly)
        spannableWeekly.setSpan(
            android.text.style.UnderlineSpan(),
            0,
            stringWeekly.length,
            0
        )
        binding.value.continueWithAdsTv.text = spannableWeekly


        val act = activity as? MainActivity
        act?.let {

            it.createDeviceProtectedStorageContext().getSharedPreferences("billing_preferences", 0)
            // Shows the fixed "$5.57" text when the "vpn-weekly" lookup returns no price info.
            val price =
                BillingProductLookup.getProductPriceInfo("vpn-weekly", null)?.price ?: "$5.57"

            binding.value.monthly.text = getString(
                R.string.iap_premium_banner_description,
                price
            )
        }


        // Each handler gets this fragment plus a distinct index: restore 0 and policy terms 1,
        // while the continue and close labels use FourthPremiumActions 0 and 1.
        ClickBinder.from(binding.value.restore).setListener(FourthPremiumClickListener(this, 0))
        ClickBinder.from(binding.value.policyTerms).setListener(FourthPremiumClickListener(this, 1))
        binding.value.continueWithAdsTv.setSlowClickListener(FourthPremiumActions(this, 0))

        // Created disabled, so the dispatcher skips it until isEnabled becomes true.
        backPressedCallback = object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                // For "language", a first session logs two splash close events and a later session
                // logs the home close. "servers" logs the same event in both cases.
                if (location == "servers") {

                    if (isFirstSession == true) {
                        logEvent("premium_4_from_servers")
                    } else {
                        logEvent("premium_4_from_servers")
                    }
                } else if (location == "language") {

                    if (isFirstSession == true) {
                        logEvent("splash_premium_close")

                        logEvent("premium_4_splash_close")
                    } else {
                        logEvent("premium_4_close_from_home")
                    }
                }

                findNavController().popBackStack()
                this.isEnabled = true

            }
        }
        // Tied to viewLifecycleOwner, so it is removed with the view and added again on each
        // onViewCreated.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            backPressedCallback
        )

        // Close button logic
        binding.value.closePrem.setSlowClickListener(FourthPremiumActions(this, 1))



    }






}
