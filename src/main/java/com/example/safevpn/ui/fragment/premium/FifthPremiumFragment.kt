/*
 * Shows a premium offer screen with a weekly and a monthly plan card, in a dark or light layout
 * picked by NavigationHelper.isDarkMode. onCreate sets the billing product id from the "location"
 * argument and logs display events. onCreateView inflates and checks the layout. onViewCreated
 * fills in the prices, marks the weekly plan as selected and wires the click handlers. onResume
 * and onPause hide and restore the system bars. onDestroyView logs home-screen events for "home"
 * and "splash", clears the arguments and drops the bindings, and NetworkChecks.wasConnected is
 * true only from view creation until view or fragment destruction.
 */
package com.example.safevpn.ui.fragment.premium

import app.ads.BillingContextProvider
import app.analytics.AnalyticsLogger
import billing.BillingProductLookup
import popup.ChatPopupHolder
import clicks.ClickBinder
import app.config.BillingUtils
import app.navigation.NavigationHelper
import app.network.NetworkChecks
import app.ui.card.PremiumFifthBinding
import views.ViewLookup
import app.viewtree.InsetsHelper
import utils.setSlowClickListener
import app.premium.FifthSystemBars
import app.premium.FifthPremiumActions
import app.premium.FifthPremiumClickListener
import app.premium.FifthPremiumDelayedUiTaskOne
import app.premium.FifthPremiumDelayedUiTaskZero
import app.premium.FifthPremiumFragmentBase
import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.Button
import android.widget.GridLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import app.premium.FifthPremiumBackCallback
import androidx.viewbinding.ViewBinding
import com.example.safevpn.R
import com.example.safevpn.data.Preferences.SharedPreference
import com.example.safevpn.ui.activity.MainActivity
import com.google.android.material.card.MaterialCardView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Views are reached in two ways: through the bindings built in onCreateView, and through the lazy
 * fields below, which the listeners and highlightPlan use.
 */
class FifthPremiumFragment : FifthPremiumFragmentBase() {

    private val tag = "FifthPremiumFragment"
    /**
     * Holds the same object as whichever of darkBinding or lightBinding was set; all three are
     * nulled together in onDestroyView.
     */
    var binding: ViewBinding? = null
    var darkBinding: PremiumFifthBinding? = null
    var lightBinding: PremiumFifthBinding? = null
    lateinit var preferences: SharedPreference
    /**
     * Handle to the delayed close-button task, so that starting a new one first cancels any
     * earlier one.
     */
    var job: Job? = null
    /**
     * Read from the "isFirstSession" argument in onViewCreated; Bundle.getBoolean gives false when
     * the key is absent, so this is null only when there are no arguments.
     */
    var isFirstSession: Boolean? = null
    var location: String? = null
    var selectedPlan: Int = 0 // 0 for weekly, 1 for monthly

    companion object {
        /**
         * Replaced with a new holder for this fragment each time a view is created, so it always
         * refers to the most recently created one.
         */
        lateinit var chatPopupHolder: ChatPopupHolder
    }

    // Back press handler
    lateinit var backPressedCallback: FifthPremiumBackCallback
    /**
     * Each value comes from a FifthPremiumActions initializer with its own index on first access
     * and is cached from then on; the call sites cast index 8, 9, 3, 7 and 10 to TextView, 2 to
     * Button, 6 to ImageButton, and 0 and 1 to MaterialCardView.
     */
    private val weeklyPriceText = lazy(FifthPremiumActions(this, 8))
    private val monthlyPriceText = lazy(FifthPremiumActions(this, 9))
    private val titleText = lazy(FifthPremiumActions(this, 3))
    private val continueButton =
        lazy(FifthPremiumActions(this, 2))
    private val closeButton = lazy(FifthPremiumActions(this, 6))
    private val termsLink = lazy(FifthPremiumActions(this, 7))
    private val weeklyCard = lazy(FifthPremiumActions(this, 0))
    private val monthlyCard = lazy(FifthPremiumActions(this, 1))
    private val weeklyTrialBadge = lazy(FifthPremiumActions(this, 10))

    fun getCloseButton(): ImageButton? = closeButton.value as ImageButton?
    fun getHiddenView(): View? = getCloseButton()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!preferences.visitedHomeOnce) {
            preferences.visitedHomeOnce = true
        }
        // A null location still builds a string, so "servers" gives "prem_5_servers" and a missing
        // argument gives "prem_5_null".
        BillingUtils.premiumProductId = "prem_5_${arguments?.getString("location")}"
        val activity = activity
        if (activity != null) {
            if (activity is MainActivity) {
                try {
                    val isLanguageSaved = BillingUtils.premiumProductId

                    Log.d(tag, "onCreate: $isLanguageSaved")
                    // Only "language" and "servers" log events here; any other location logs
                    // nothing, and any exception from logging is swallowed.
                    val location = arguments?.getString("location")
                    if (location == "language") {
                        activity.logAnalyticsEvent("splash_premium_displayed")
                        activity.logAnalyticsEvent("premium_5_splash_displayed")
                        activity.logScreenView("premium_5_fragment")
                    } else if (location == "servers") {
                        activity.logAnalyticsEvent("premium_5_servers_displayed")
                        activity.logScreenView("premium_5_fragment")
                    }

                } catch (_: Exception) {
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Set on every view creation and reset to false in both onDestroyView and onDestroy.
        NetworkChecks.wasConnected = true
        val bindingResult: PremiumFifthBinding
        val isDarkMode = NavigationHelper.isDarkMode
        // Dark mode gives variant 0 and light gives 1, which is passed into the binding along with
        // the matching layout.
        val bindingVariant = if (isDarkMode) 0 else 1
        val view = inflater.inflate(
            if (isDarkMode) R.layout.premium_fifth_dark else R.layout.premium_fifth_light,
            container, false
        )
        // Throws NullPointerException if the inflated layout lacks any required view, so a layout
        // change that removes an ID fails here instead of later.
        bindingResult = bindPremiumFifth(view, bindingVariant)
        if (isDarkMode)
            darkBinding = bindingResult
        else
            lightBinding = bindingResult
        binding = bindingResult
        // Never null here, because binding was assigned on the line above.
        return binding!!.root
    }

    // Every view of the layout must be present, otherwise binding fails with the first missing ID
    private fun bindPremiumFifth(view: View, variant: Int): PremiumFifthBinding {
        // Views that are only checked and not kept still have to exist; the binding stores the
        // root, the two buttons, the two plan cards, subtitle and text_1, text_3, text_6 and
        // text_8.
        val btnClose = ViewLookup.findChild(R.id.btn_close, view) as ImageButton?
            ?: throw missingViewException(view, R.id.btn_close)
        val btnContinue = ViewLookup.findChild(R.id.btn_continue, view) as Button?
            ?: throw missingViewException(view, R.id.btn_continue)
        val cardFirstPlan = ViewLookup.findChild(R.id.card_first_plan, view) as MaterialCardView?
            ?: throw missingViewException(view, R.id.card_first_plan)
        val cardSecondPlan = ViewLookup.findChild(R.id.card_second_plan, view) as MaterialCardView?
            ?: throw missingViewException(view, R.id.card_second_plan)
        ViewLookup.findChild(R.id.feature1_icon, view) as ImageView?
            ?: throw missingViewException(view, R.id.feature1_icon)
        ViewLookup.findChild(R.id.feature1_text, view) as TextView?
            ?: throw missingViewException(view, R.id.feature1_text)
        ViewLookup.findChild(R.id.feature2_icon, view) as ImageView?
            ?: throw missingViewException(view, R.id.feature2_icon)
        ViewLookup.findChild(R.id.feature2_text, view) as TextView?
            ?: throw missingViewException(view, R.id.feature2_text)
        ViewLookup.findChild(R.id.feature3_icon, view) as ImageView?
            ?: throw missingViewException(view, R.id.feature3_icon)
        ViewLookup.findChild(R.id.feature3_text, view) as TextView?
            ?: throw missingViewException(view, R.id.feature3_text)
        ViewLookup.findChild(R.id.feature4_icon, view) as ImageView?
            ?: throw missingViewException(view, R.id.feature4_icon)
        ViewLookup.findChild(R.id.feature4_text, view) as TextView?
            ?: throw missingViewException(view, R.id.feature4_text)
        ViewLookup.findChild(R.id.features_grid, view) as GridLayout?
            ?: throw missingViewException(view, R.id.features_grid)
        ViewLookup.findChild(R.id.scroll_view, view) as ScrollView?
            ?: throw missingViewException(view, R.id.scroll_view)
        val subtitle = ViewLookup.findChild(R.id.subtitle, view) as TextView?
            ?: throw missingViewException(view, R.id.subtitle)
        val text1 = ViewLookup.findChild(R.id.text_1, view) as TextView?
            ?: throw missingViewException(view, R.id.text_1)
        ViewLookup.findChild(R.id.text_2, view) as TextView?
            ?: throw missingViewException(view, R.id.text_2)
        val text3 = ViewLookup.findChild(R.id.text_3, view) as TextView?
            ?: throw missingViewException(view, R.id.text_3)
        ViewLookup.findChild(R.id.text_4, view) as TextView?
            ?: throw missingViewException(view, R.id.text_4)
        ViewLookup.findChild(R.id.text_5, view) as TextView?
            ?: throw missingViewException(view, R.id.text_5)
        val text6 = ViewLookup.findChild(R.id.text_6, view) as TextView?
            ?: throw missingViewException(view, R.id.text_6)
        ViewLookup.findChild(R.id.text_7, view) as TextView?
            ?: throw missingViewException(view, R.id.text_7)
        val text8 = ViewLookup.findChild(R.id.text_8, view) as TextView?
            ?: throw missingViewException(view, R.id.text_8)
        ViewLookup.findChild(R.id.text_9, view) as TextView?
            ?: throw missingViewException(view, R.id.text_9)
        ViewLookup.findChild(R.id.top_layout, view) as ConstraintLayout?
            ?: throw missingViewException(view, R.id.top_layout)
        // The root must be a ConstraintLayout, or the cast throws ClassCastException.
        return PremiumFifthBinding(
            view as ConstraintLayout,
            btnClose, btnContinue, cardFirstPlan, cardSecondPlan, subtitle,
            text1, text3, text6, text8, variant
        )
    }

    private fun missingViewException(view: View, id: Int): NullPointerException {
        // getResourceName throws Resources.NotFoundException for an unknown ID; otherwise the
        // message carries the full "package:type/entry" name.
        val resourceName = view.resources.getResourceName(id)
        return NullPointerException("Missing required view with ID: " + resourceName)
    }

    private val purpleDark = "#1A2F4A"
    /**
     * Gives the card at planIndex a width-5 stroke in the primary color and the other a width-2
     * stroke that depends on the theme. For example, planIndex 1 thickens the monthly card and
     * thins the weekly one. An index other than 0 or 1 leaves both cards thin, and a lazy view
     * that resolves to null is skipped.
     */
    fun highlightPlan(activity: MainActivity, planIndex: Int) {
        // Weekly card
        (weeklyCard.value as MaterialCardView?)?.apply {
            if (planIndex == 0) {
                strokeWidth = 5
                strokeColor = ContextCompat.getColor(activity, R.color.primary)
            } else {
                strokeWidth = 2
                // The unselected color is purpleDark in dark mode and a light blue in light mode.
                strokeColor = if (NavigationHelper.isDarkMode) purpleDark.toColorInt()
                else "#CDE0F8".toColorInt()
            }
        }
        // Monthly card
        (monthlyCard.value as MaterialCardView?)?.apply {
            if (planIndex == 1) {
                strokeWidth = 5
                strokeColor = ContextCompat.getColor(activity, R.color.primary)
            } else {
                strokeWidth = 2
                strokeColor = if (NavigationHelper.isDarkMode) purpleDark.toColorInt()
                else "#CDE0F8".toColorInt()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Also cleared in onDestroyView; setting it again here covers destruction that follows
        // view teardown.
        NetworkChecks.wasConnected = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Home-screen analytics run only for "home" and "splash"; any other location, or null,
        // goes straight to the cleanup below.
        when (arguments?.getString("location")) {
            "home", "splash" -> {
                // With skipFirstHomeVisit set, events are logged only once homeCounter exceeds 1;
                // without it they are logged on every home or splash exit.
                if (NavigationHelper.skipFirstHomeVisit) {
                    if ((preferences.homeCounter) > 1) {
                        val activity = activity
                        if (activity != null) {
                            if (activity is MainActivity) {
                                if (arguments?.getString("location") == "splash") {
                                    // This counter comes from a new SharedPreference instance,
                                    // while the checks around it read the injected preferences.
                                    val homeCounter = SharedPreference(requireContext()).homeCounter
                                    if (homeCounter <= 7)
                                        AnalyticsLogger.logCountedEvent(
                                            "home_scrn_displayed_",
                                            homeCounter,
                                            "_times",
                                            activity
                                        )
                                    if ((preferences.homeCounter) > 1) {
                                        // With initialRewardMinutes 30 and homeCounter 3, this
                                        // logs "home_user_30_free_min" and then
                                        // "home_user_30_free_min_s_3".
                                        logEvent("home_user_" + preferences.initialRewardMinutes + "_free_min")
                                        logEvent("home_user_" + preferences.initialRewardMinutes + "_free_min_s_" + preferences.homeCounter)
                                    }
                                }
                                activity.logAnalyticsEvent("home_screen_displayed")
                            }
                        }
                    }
                } else {
                    val activity = activity
                    if (activity != null) {
                        if (activity is MainActivity) {
                            if (arguments?.getString("location") == "splash") {
                                val homeCounter = SharedPreference(requireContext()).homeCounter
                                if (homeCounter <= 7)
                                    AnalyticsLogger.logCountedEvent(
                                        "home_scrn_displayed_",
                                        homeCounter,
                                        "_times",
                                        activity
                                    )
                                if ((preferences.homeCounter) > 1) {
                                    logEvent("home_user_" + preferences.initialRewardMinutes + "_free_min")
                                    logEvent("home_user_" + preferences.initialRewardMinutes + "_free_min_s_" + preferences.homeCounter)
                                }
                            }
                            activity.logAnalyticsEvent("home_screen_displayed")

                        }
                    }
                }
            }

        }
        // Runs after the analytics above, because they read "location"; once cleared, a later view
        // creation reads null for location and false for isFirstSession.
        arguments?.clear()
        NetworkChecks.wasConnected = false
        // Views are released here, but the lazy view fields keep whatever values they already
        // computed.
        binding = null
        darkBinding = null
        lightBinding = null
    }

    override fun onPause() {
        super.onPause()
        val activity: Activity? = activity
        if (activity != null) {
            // On API 30 and above, the window leaves edge-to-edge mode and shows the system bars
            // again; on older APIs the no-limits layout flag set in onResume is removed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Show status and navigation bars again for Android 11+
                FifthSystemBars.disableEdgeToEdge(activity.window)
                activity.window.insetsController?.show(WindowInsets.Type.systemBars())

            } else {
                @Suppress("DEPRECATION")
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) // For Android 10 and below
            }
            // Applied on every API level whenever the fragment pauses, while onResume leaves the
            // status bar color unchanged.
            activity.window.statusBarColor = ContextCompat.getColor(activity, R.color.background2)
        }
    }

    override fun onResume() {
        super.onResume()
        val activity: Activity? = activity
        if (activity != null) {
            // Mirrors onPause: edge-to-edge with hidden system bars on API 30 and above, and
            // FLAG_LAYOUT_NO_LIMITS below that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Hide status and navigation bars for Android 11+
                FifthSystemBars.enableEdgeToEdge(activity.window)
                // The insets controller may be null, in which case the bars are left unchanged.
                activity.window.insetsController?.let { insetsController ->
                    insetsController.hide(WindowInsets.Type.systemBars())
                    InsetsHelper.configureInsetsController(insetsController)
                }
            } else {
                @Suppress("DEPRECATION")
                activity.window.setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                ) // For Android 10 and below
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        location = arguments?.getString("location")
        Log.d(tag, "navigateToHome: location is $location")
        isFirstSession = arguments?.getBoolean("isFirstSession")
        // Set on every view creation; nothing in this fragment clears it.
        NetworkChecks.isPending = true
        val safeContext = activity
        if (safeContext != null) {
            if (safeContext is MainActivity) {
                (weeklyPriceText.value as TextView?)?.let { target ->
                    // Billing preferences are opened before the cached price is read
                    BillingContextProvider.resolveContext(safeContext, "context", safeContext, "context")
                        .getSharedPreferences("billing_preferences", 0)
                    val priceInfo =
                        BillingProductLookup.getPriceInfo("vpn-weekly", null)
                    // Uses the cached price when BillingProductLookup returns info; otherwise the
                    // text falls back to the literal shown.
                    val weeklyPrice = priceInfo?.price ?: "$5.57" // Fallback only
                    target.text = getString(R.string.then_extra_price, weeklyPrice)
                }
                (monthlyPriceText.value as TextView?)?.let { target ->
                    BillingContextProvider.resolveContext(safeContext, "context", safeContext, "context")
                        .getSharedPreferences("billing_preferences", 0)
                    val priceInfo =
                        BillingProductLookup.getPriceInfo("vpn-monthly", null)
                    val monthlyPrice = priceInfo?.price ?: "$10.05" // Fallback only
                    target.text = getString(R.string.then_extra_price_month, monthlyPrice)
                }

                // Kept in step with the highlight, so the weekly card starts selected on every
                // view creation.
                selectedPlan = 0 // Start with weekly
                highlightPlan(safeContext, 0)

                // Show the badge on Weekly only if the free trial offer exists
                (weeklyTrialBadge.value as TextView?)?.let { badge ->
                    BillingContextProvider.resolveContext(safeContext, "context", safeContext, "context")
                        .getSharedPreferences("billing_preferences", 0)
                    val freeTrialInfo = BillingProductLookup.getPriceInfo("vpn-weekly", "weekly-freetrial")
                    // Looks up the "weekly-freetrial" offer of "vpn-weekly"; a null result hides
                    // the badge with GONE, so it also takes no space.
                    badge.visibility = if (freeTrialInfo != null) View.VISIBLE else View.GONE
                }

                // INVISIBLE keeps the button's space in the layout while it is hidden.
                getCloseButton()?.visibility = View.INVISIBLE
                if (location != "splash") {
                    // Outside the splash flow a delayed task always runs; it is started on
                    // Dispatchers.IO with its own scope.
                    job?.cancel()
                    job = CoroutineScope(Dispatchers.IO).launch(
                        block = { FifthPremiumDelayedUiTaskZero(
                            this@FifthPremiumFragment
                        )() }
                    )
                } else {
                    // From splash, a delayed task runs only when "splash_inter_skipped" is true;
                    // otherwise none is started here.
                    if (arguments?.getBoolean("splash_inter_skipped", false) == true) {
                        job?.cancel()
                        job = CoroutineScope(Dispatchers.IO).launch(
                            block = { FifthPremiumDelayedUiTaskOne(
                                this@FifthPremiumFragment
                            )() }
                        )
                    }
                }
            }
        }
        // Runs even when the activity is absent or is not a MainActivity, unlike the setup above
        // it.
        chatPopupHolder = ChatPopupHolder(this)

        (titleText.value as TextView?)?.let { target ->
            val prefix = getString(R.string.prefix)
            val keyword = getString(R.string.keyword)
            // The single space between the two strings falls in the second span.
            val fullText = "$prefix $keyword"

            val spannable = SpannableString(fullText)
            val colorPrimary = ContextCompat.getColor(requireContext(), R.color.primary)
            // 0xFF222222 is an opaque dark gray; the Long is converted to Int so it fits a color
            // int.
            val colorWhiteText = if (NavigationHelper.isDarkMode) Color.WHITE else 0xFF222222.toInt()

            // Primary color on the prefix, plain text color on the rest
            spannable.setSpan(
                ForegroundColorSpan(colorPrimary),
                0,
                prefix.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // For a 3-character prefix and a 7-character keyword, fullText has 11 characters: the
            // primary color covers 0 to 3, and this span covers 3 to 11, including the joining
            // space.
            spannable.setSpan(
                ForegroundColorSpan(colorWhiteText),
                prefix.length,
                fullText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            target.text = spannable
        }

        // Registered against viewLifecycleOwner, so the dispatcher removes it when this view is
        // destroyed and a recreated view adds a new one.
        backPressedCallback = FifthPremiumBackCallback(7, this, false)
        activity?.onBackPressedDispatcher?.addCallback(
            viewLifecycleOwner,
            backPressedCallback
        )

        (continueButton.value as Button?)?.let { target ->
            ClickBinder.of(target).setListener(FifthPremiumClickListener(this, 0))
        }

        (weeklyCard.value as MaterialCardView?)?.let { target ->
            ClickBinder.of(target).setListener(FifthPremiumClickListener(this, 1))
        }
        (monthlyCard.value as MaterialCardView?)?.let { target ->
            ClickBinder.of(target).setListener(FifthPremiumClickListener(this, 2))
        }

        (termsLink.value as TextView?)?.let { target ->
            target.setSlowClickListener(FifthPremiumActions(this, 4))
        }
        // The terms link and the close button use the slow click listener, while the continue
        // button and the two plan cards go through ClickBinder with listener indexes 0, 1 and 2.
        getCloseButton()?.setSlowClickListener(FifthPremiumActions(this, 5))
    }
}
