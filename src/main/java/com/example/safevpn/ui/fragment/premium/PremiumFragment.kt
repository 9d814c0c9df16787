/*
 * Shows the multi-plan premium screen with weekly, monthly and yearly prices, and logs analytics
 * by the "location" argument. onCreate sets the shared billing product id and logs display events.
 * onViewCreated fills the prices from BillingUtils and BillingProductLookup and wires the plan
 * cards, close button and back handler. onDestroyView logs home-screen events and clears the
 * arguments, and the NetworkChecks.wasConnected flag is raised at the end of onViewCreated and
 * lowered in onDestroyView and onDestroy.
 */
package com.example.safevpn.ui.fragment.premium

import app.analytics.AnalyticsLogger
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import billing.BillingProductLookup
import clicks.ClickBinder
import com.example.safevpn.R
import com.example.safevpn.data.Preferences.SharedPreference
import com.example.safevpn.ui.activity.MainActivity
import app.config.BillingUtils
import databinding.IapSplashPremiumLayoutBinding
import app.navigation.NavigationHelper
import app.network.NetworkChecks
import app.premium.PremiumClickListener
import app.premium.PremiumFragmentAction
import app.premium.PremiumFragmentBase
import utils.setDebouncedClickListener

class PremiumFragment : PremiumFragmentBase() {

    /**
     * Created on first access from PremiumFragmentAction(this, 1) and cached by Lazy for the
     * fragment's lifetime, so a recreated view gets the same binding.
     */
    private val binding: Lazy<IapSplashPremiumLayoutBinding> =
        lazy { PremiumFragmentAction(this, 1)() as IapSplashPremiumLayoutBinding }
    private val tag = "PremiumFragment"
    var location: String? = null
    var isFirstSession: Boolean? = null
    private lateinit var backPressedCallback: OnBackPressedCallback
    /**
     * Read at the very start of onCreate, before super.onCreate, so it has to be assigned before
     * the fragment is created.
     */
    lateinit var preferences: SharedPreference

    override fun onCreate(savedInstanceState: Bundle?) {
        if (!preferences.visitedHomeOnce) {
            preferences.visitedHomeOnce = true
        }
        super.onCreate(savedInstanceState)

        // For example, location "language" gives "prem_1_language". This overwrites the value
        // FourthPremiumFragment assigns, so the most recently created screen decides the shared
        // id.
        BillingUtils.premiumProductId = "prem_1_${arguments?.getString("location")}"

        val act = activity as? MainActivity
        // Exceptions from logging are swallowed. Only "language" and "servers" log display events.
        try {
            act?.let {
                Log.d(tag, "onCreate: ${BillingUtils.premiumProductId}")

                val location = arguments?.getString("location")
                if (location == "language") {

                    it.logAnalyticsEvent("splash_premium_displayed")
                    it.logAnalyticsEvent("premium_1_splash_displayed")
                    it.logScreenView("premium_1_fragment")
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
        return binding.value.root
    }

    override fun onDestroy() {
        super.onDestroy()
        NetworkChecks.wasConnected = false
    }
    override fun onDestroyView() {
        val loc = arguments?.getString("location")
        // Only "home" and "splash" log home events. When checkHomeCounter is true, the stored
        // homeCounter must also be above 1.
        if (loc == "home" || loc == "splash") {
            if (NavigationHelper.checkHomeCounter) {
                if (preferences.homeCounter > 1) {

                    val act = activity as? MainActivity
                    act?.let { a ->
                        val l = arguments?.getString("location")
                        if (l == "splash") {
                            // Counters up to 7 log a counted event, for example 5 logs one with 5,
                            // while 8 or more skip it.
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


        // Cleared before super.onDestroyView, so a recreated view reads a null location and a
        // false isFirstSession, and the home events are not logged again.
        arguments?.clear()


        super.onDestroyView()
        NetworkChecks.wasConnected = false
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        location = arguments?.getString("location")
        isFirstSession = arguments?.getBoolean("isFirstSession")
        // The price fields are filled only when the host is a MainActivity; otherwise the layout
        // keeps its default texts.
        binding.value.apply {

            val act = activity as? MainActivity
            act?.let {

                binding.value.wmonthly.setSelected(true)
                binding.value.monthly.setSelected(true)
                binding.value.yearly.setSelected(true)
                binding.value.weeklyy.setSelected(true)

                binding.value.disc.text = getString(R.string.off, "50%")
                // Weekly and monthly prices come from BillingUtils. The yearly price comes from
                // the "vpn-annual" lookup, falls back to "$29.80", and gets the per-year suffix.
                binding.value.weelky.text = BillingUtils.getWeeklyPrice(it)
                val monthly = BillingUtils.getMonthlyPrice(it)
                binding.value.monthlyPrice.text = monthly
                it.createDeviceProtectedStorageContext().getSharedPreferences("billing_preferences", 0)
                val yearlyPrice =
                    BillingProductLookup.getProductPriceInfo("vpn-annual", null)?.price ?: "$29.80"
                binding.value.yearlyPrice.text = "$yearlyPrice/${getString(R.string.per_year)}"
                binding.value.totalcharge.text =
                    "${getString(R.string.totalchargeper)} ${BillingUtils.getMonthlyPrice(
                        it
                    )}/month"
                it.createDeviceProtectedStorageContext().getSharedPreferences("billing_preferences", 0)
                // The per-month figure divides priceMicro by 1,000,000 to get currency units and
                // then by 12. For example, 24,000,000 micros becomes 24 and is shown as 2 per
                // period.
                val price =
                    BillingProductLookup.getProductPriceInfo("annual", null)?.priceMicro
                val monthlyPrice = price?.div(1000000)
                // Stays a single space only if the currency lookup throws.
                var currency: String? = " "
                try {
                    it.createDeviceProtectedStorageContext().getSharedPreferences("billing_preferences", 0)
                    currency = BillingProductLookup.getProductPriceInfo("annual", null)?.currencyCode
                } catch (e: Exception) {
                }

                // Without a micro price, the label falls back to the fixed "$7.99" per-period
                // text.
                if(monthlyPrice!=null)
                binding.value.yearlymonth.text =
                    "${currency} ${monthlyPrice / 12}/${getString(R.string.perr)}"
                else
                    binding.value.yearlymonth.text = "\$7.99/${getString(R.string.perr)}"

            }
        }



        // Created disabled, so the dispatcher skips it until isEnabled becomes true. It pops the
        // back stack only while attached to an activity.
        backPressedCallback = object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                activity?.let {

                    // For "servers", a first session logs "premium_4_from_servers_off" and later
                    // sessions log "premium_4_from_servers". For "language", a first session logs
                    // two splash close events and a later session logs the home close.
                    if (location == "servers") {
                        if (isFirstSession == true) {
                            logEvent("premium_4_from_servers_off")
                        } else {
                            logEvent("premium_4_from_servers")
                        }
                    } else if (location == "language") {
                        if (isFirstSession == true) {
                            logEvent("splash_premium_close")
                            logEvent("premium_1_splash_close")
                        } else
                            logEvent("premium_1_close_from_home")
                    }

                    findNavController().popBackStack()
                }
                this.isEnabled = true
            }
        }

        // Tied to viewLifecycleOwner, so it is removed with the view and registered again on each
        // onViewCreated.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            backPressedCallback
        )

        binding.value.closePrem.setDebouncedClickListener(
            PremiumFragmentAction(
                this, 0
            )
        )
        // The four cards get PremiumClickListener indices 0 to 3 in the order wmonthly, monthly,
        // weekly, yearly. The close button uses PremiumFragmentAction 0.
        ClickBinder.from(binding.value.wmonthlyCard).setClickAction(
            PremiumClickListener(
                this, 0)
        )
        ClickBinder.from(binding.value.monthlyCard).setClickAction(
            PremiumClickListener(
                this, 1
            )
        )
        ClickBinder.from(binding.value.weeklyCard).setClickAction(
            PremiumClickListener(
                this, 2
            )
        )
        ClickBinder.from(binding.value.yearlyCard).setClickAction(
            PremiumClickListener(
                this, 3
            )
        )


        // Set last, after the view is wired. This fragment raises wasConnected here rather than in
        // onCreateView.
        NetworkChecks.wasConnected = true
        NetworkChecks.isPending = true

    }


}
