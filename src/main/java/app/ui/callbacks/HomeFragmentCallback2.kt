/*
 * Dispatches one home-screen action, picked by an integer code fixed at construction, so a single
 * function object can be handed to click listeners, dialogs and ad callbacks. Each invoke runs the
 * branch for caseId against the held HomeFragment. A branch may log analytics, dismiss the
 * fragment's current dialog, open a premium dialog, start an ad or network check with a follow-up
 * callback, or navigate from the home destination to a premium screen. Branches 6, 7 and 8 build
 * and return view bindings, and the others return Unit. Case 16 re-enters this class with code 27
 * once the free-trial screen calls back.
 */
package app.ui.callbacks

import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.ads2.InterstitialAds
import billing.BillingProductLookup
import app.bundle.BundleFactory
import app.handlers.ActivityCallback
import app.navigation.NavigationHelper
import app.network.NetworkChecks
import app.overlay.FetchingServers
import app.prefs.ContextChecks
import app.ui.card.ConnectedBannerBinding
import app.ui.card.ErrorLayoutBinding
import app.ui.card.HomeScreenBinding
import app.ui.layout.IncludedLayoutBinding
import views.ViewLookup
import app.bridge2.DelegateAdapter
import com.airbnb.lottie.LottieAnimationView
import com.example.safevpn.R
import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.HomeFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import de.blinkt.openvpn.core.OpenVPNService

// Runs one of the HomeFragment UI actions, chosen by caseId.
class HomeFragmentCallback2(
    private val fragment: HomeFragment,
    private val caseId: Int,
) : () -> Any? {

    /**
     * The return type is Any? because three branches return a binding object. Every other branch
     * ends by returning Unit. Since the class is a () -> Any?, it can be called directly, as case
     * 16 does with HomeFragmentCallback2(fragment, 27)().
     */
    override fun invoke(): Any? {
        // Codes 0 to 28 each have their own branch. Any other value, including a negative one,
        // takes the else branch, which behaves exactly like code 0.
        when (caseId) {
            28 -> {
                val homeFragment = fragment
                // The connection-issue panel is hidden before the internet check starts. Whatever
                // the check reports is handled by HomeStateCallback with code 0, which receives
                // both the fragment and the activity.
                homeFragment.binding.connectionIssueLayout.visibility = View.GONE
                val activity = homeFragment.activity

                // The activity is null when the fragment is not attached. In that case only the
                // panel is hidden and no check runs.
                if (activity != null) {
                    NetworkChecks.checkInternetAccess(activity, HomeStateCallback(homeFragment, activity, 0))
                }
            }
            27 -> {
                val homeFragment = fragment
                val navController = NavigationHelper.findNavController(homeFragment)

                // Every navigation below uses an action id that starts at home, so this branch
                // only proceeds while home is the current destination. A repeated or late trigger
                // from another destination therefore does nothing at all, not even logging.
                if (navController.currentDestination?.id == R.id.homeFragment) {
                    // The same bundle, carrying location "home", is passed to whichever premium
                    // screen the plan number selects.
                    val bundle = BundleFactory.create("location", "home")

                    // The period label is only built for plan 2. For example, plan 2 with period 2
                    // logs "prem_2_mnthly_home_displayed". Any period other than 1 or 2, including
                    // 0, yields "yrly".
                    if (NavigationHelper.premiumPlan == 2) {
                        val periodLabel =
                            if (NavigationHelper.premiumPeriod == 1) {
                                "wkly"
                            } else if (NavigationHelper.premiumPeriod == 2) {
                                "mnthly"
                            } else {
                                "yrly"
                            }
                        val trackingTitle =
                            "prem_" + NavigationHelper.premiumPlan + "_" + periodLabel + "_home_displayed"
                        homeFragment.logEvent(trackingTitle)

                    } else {
                        // Plans other than 2 log without a period. For example, plan 5 logs
                        // "prem_5_home_displayed".
                        val trackingTitle =
                            "prem_" + NavigationHelper.premiumPlan + "_home_displayed"
                        homeFragment.logEvent(trackingTitle)
                    }
                    // The screen view is logged only when the host is MainActivity. It uses the
                    // raw plan number, for example "prem_3_fragment", and is logged before the
                    // destination is chosen.
                    if (homeFragment.activity != null && homeFragment.activity is MainActivity) {
                        (homeFragment.activity as MainActivity).logScreenView("prem_" + NavigationHelper.premiumPlan + "_fragment")
                    }

                    // The plan number picks the destination: 1 goes to yearly premium, 2 to weekly
                    // rewards, 3 to monthly premium, 4 to one-time rewards and 5 to monthly
                    // rewards. Plans 6 and 7 depend on an offer lookup. Every call passes the same
                    // bundle and NetworkChecks.getSettingsStore() as navigation options.
                    when (NavigationHelper.premiumPlan) {
                        6 -> {
                            val activity = homeFragment.activity
                            // For plans 6 and 7 the activity must be attached, so a detached
                            // fragment navigates nowhere. The other plans navigate without this
                            // check.
                            if (activity != null) {
                                ContextChecks.checkedContext(activity, "context", activity, "context")
                                    .getSharedPreferences("billing_preferences", 0)
                                val offer = BillingProductLookup.findOffer(
                                    "vpn-weekly",
                                    "weekly-freetrial"
                                )

                                // The weekly free-trial screen opens only when the lookup finds
                                // the "weekly-freetrial" offer under "vpn-weekly". When it returns
                                // null, the weekly premium screen opens instead.
                                if (offer != null) {
                                    NavigationHelper.findNavController(homeFragment)
                                        .navigate(
                                            R.id.action_homeFragment_to_weeklyFreeTrialFlexiFragment,
                                            bundle,
                                            NetworkChecks.getSettingsStore()
                                        )
                                } else {
                                    NavigationHelper.findNavController(homeFragment)
                                        .navigate(
                                            R.id.action_homeFragment_to_weeklyPremiumFragment,
                                            bundle,
                                            NetworkChecks.getSettingsStore()
                                        )
                                }
                            }
                        }

                        7 -> {
                            val activity = homeFragment.activity
                            // As with plan 6, a detached fragment skips navigation entirely for
                            // plan 7.
                            if (activity != null) {
                                ContextChecks.checkedContext(activity, "context", activity, "context")
                                    .getSharedPreferences("billing_preferences", 0)
                                val offer = BillingProductLookup.findOffer(
                                    "vpn-monthly",
                                    "monthly-freetiral"
                                )

                                // A found monthly offer leads to the monthly free-trial screen. A
                                // null result leads to the weekly premium screen, the same
                                // fallback target as plan 6.
                                if (offer != null) {
                                    NavigationHelper.findNavController(homeFragment)
                                        .navigate(
                                            R.id.action_homeFragment_to_monthlyFreeTrialFlexiFragment,
                                            bundle,
                                            NetworkChecks.getSettingsStore()
                                        )
                                } else {
                                    NavigationHelper.findNavController(homeFragment)
                                        .navigate(
                                            R.id.action_homeFragment_to_weeklyPremiumFragment,
                                            bundle,
                                            NetworkChecks.getSettingsStore()
                                        )
                                }
                            }
                        }

                        // Plan 1 and the else branch share the yearly premium destination.
                        1 -> {
                            NavigationHelper.findNavController(homeFragment).navigate(
                                R.id.action_homeFragment_to_yearlyPremiumFragment,
                                bundle,
                                NetworkChecks.getSettingsStore()
                            )
                        }

                        2 -> {
                            NavigationHelper.findNavController(homeFragment).navigate(
                                R.id.action_homeFragment_to_weeklyRewardsFragment,
                                bundle,
                                NetworkChecks.getSettingsStore()
                            )
                        }

                        3 -> {
                            NavigationHelper.findNavController(homeFragment).navigate(
                                R.id.action_homeFragment_to_monthlyPremiumFragment,
                                bundle,
                                NetworkChecks.getSettingsStore()
                            )
                        }

                        4 -> {
                            NavigationHelper.findNavController(homeFragment).navigate(
                                R.id.action_homeFragment_to_oneTimeRewardsFragment,
                                bundle,
                                NetworkChecks.getSettingsStore()
                            )
                        }

                        5 -> {
                            NavigationHelper.findNavController(homeFragment).navigate(
                                R.id.action_homeFragment_to_monthlyRewardsFragment,
                                bundle,
                                NetworkChecks.getSettingsStore()
                            )
                        }

                        else -> {
                            // Plan values outside 1 to 7, such as 0 or 8, reach this branch and
                            // open yearly premium.
                            NavigationHelper.findNavController(homeFragment).navigate(
                                R.id.action_homeFragment_to_yearlyPremiumFragment,
                                bundle,
                                NetworkChecks.getSettingsStore()
                            )
                        }
                    }
                }
            }
            26 -> {
                // Codes 26, 25, 1, 0 and the else branch all open the same premium plan dialog.
                // They differ only in the source key passed to it.
                fragment.showPremiumPlanDialog("max_data_limit")
            }
            25 -> {
                fragment.showPremiumPlanDialog("new_user_reward")
            }
            24 -> {
                // Code 24 resets the connection view model's state.
                fragment.connectionViewModel.reset()
            }
            23 -> {
                // Code 23 shows the shared FetchingServers overlay through the connection view
                // model.
                fragment.connectionViewModel.showOverlay(FetchingServers.instance)
            }
            22 -> {
                fragment.logEvent("data_finished_card_watch_ad")
                // The watch-ad button on the data-finished card calls checkRemainingData with
                // false. Case 3 passes true instead, after dismissing the dialog.
                fragment.checkRemainingData(false)
            }
            21 -> {
                fragment.logEvent("home_add_time_two_click")

                val activity = fragment.activity
                if (activity != null) {
                    // The interstitial's ad unit id comes from a string resource. ActivityCallback
                    // with code 5, holding both the fragment and the activity, handles what
                    // happens after the ad. A detached fragment only logs the click.
                    InterstitialAds.loadAndShowInterstitialAd(
                        activity = activity,
                        adId = activity.getString(R.string.Interstitial_Add_time),
                        callback = ActivityCallback(5, fragment, activity)
                    )
                }
            }
            20 -> {
                // This branch uses trackEvent, while most other branches use logEvent. The two are
                // separate methods on the fragment.
                fragment.trackEvent("connected_screen_add_more_time_clk")
                val activity = fragment.activity
                // Rewarded ads are shown only through MainActivity. HomeAdAction with code 3
                // receives the outcome, and any other host only records the click.
                if (activity != null && activity is MainActivity) {
                    activity.showRewardedAd(
                        HomeAdAction(fragment, 3)
                    )
                }
            }
            19 -> {
                // Codes 19 and 18 open the same country selection. Only code 18 logs a toolbar
                // event first.
                fragment.openCountrySelection()
            }
            18 -> {
                fragment.logEvent("home_toolbar_servers_clicked")
                fragment.openCountrySelection()
            }
            17 -> {
                Log.d("MY_TAG", "initView: animation click")
                // The status is compared as a string, so the connect-click event is tracked for
                // every state except "CONNECTED". A tap while already connected is not counted.
                if (OpenVPNService.getStatus() != "CONNECTED") {
                    fragment.trackEvent("connect_vpn_btn_clicked")
                }
                // dialogShown is set to true before connectVpn runs.
                fragment.dialogShown = true
                fragment.connectVpn()
            }
            16 -> {
                fragment.logEvent("home_toolbar_premium_clk")

                val activity = fragment.activity
                if (activity != null && activity is MainActivity) {
                    // The callback given to the free-trial screen builds case 27 and invokes it.
                    // The premium navigation flow then runs, including its check that home is
                    // still the current destination.
                    activity.navigateToFreeTrialScreen(
                        location = "home",
                        callback = { HomeFragmentCallback2(fragment, 27)() }
                    )
                }
            }
            15 -> {
                // Code 15 triggers the connect button's own click handling, so it follows the same
                // path as a real tap.
                fragment.binding.connectButton.performClick()

            }
            14 -> {
                fragment.logEvent("home_add_time_one_click")
                // The progress bar is shown and the retry button hidden before the internet check
                // starts. HomeAdAction with code 6 receives the check's result.
                fragment.binding.progressBar.visibility = View.VISIBLE
                fragment.binding.retryButton.visibility = View.GONE

                val activity = fragment.activity
                if (activity != null) {
                    NetworkChecks.checkInternetAccess(
                        activity,
                        HomeAdAction(fragment, 6)
                    )
                }
            }
            13 -> {
                // Codes 13 and 12 differ only in the event name. The safe call means nothing is
                // dismissed when no dialog is current.
                fragment.logEvent("speed_test_dialog_later")
                fragment.currentDialog?.dismiss()
            }
            12 -> {
                fragment.logEvent("speed_test_dialog_close")
                fragment.currentDialog?.dismiss()
            }
            11 -> {
                val homeFragment = fragment

                val navController = NavigationHelper.findNavController(homeFragment)
                // Navigation to the speed test passes null arguments and is guarded like case 27.
                // Unlike case 27, the event below is logged and the dialog dismissed even when
                // home is not the current destination.
                if (navController.currentDestination?.id == R.id.homeFragment) {
                    NavigationHelper.findNavController(homeFragment).navigate(
                        R.id.action_homeFragment_to_speedTestFragment,
                        null,
                        NetworkChecks.getSettingsStore()
                    )
                }
                fragment.logEvent("speed_test_dialog_try_now")
                fragment.currentDialog?.dismiss()
            }
            10 -> {
                // Codes 10, 9 and 4 only dismiss the current dialog, with no event.
                fragment.currentDialog?.dismiss()
            }
            9 -> {
                fragment.currentDialog?.dismiss()
            }
            8 -> {
                // Binds the home screen layout; the first required view that is missing is reported by its id.
                val view = fragment.layoutInflater.inflate(R.layout.mtrl_calendar_year, null, false)
                // missingId is set before each lookup, so when a lookup fails and breaks out of
                // the block, it still holds the failing id. For example, a missing
                // admobNativeContainer leaves missingId at R.id.admobNativeContainer, and the
                // exception below names that resource.
                var missingId = R.id.action_global_privacyFragment
                // The labelled do-while(false) runs once and acts as a block that any failed
                // lookup can leave with break@bind. Only a full set of found views reaches the
                // return.
                bind@ do {
                    // Each "as Type?" cast tolerates null, which then triggers the break. A view
                    // that exists but has a different type throws ClassCastException instead of
                    // reaching the missing-view report.
                    val imageButton1 = ViewLookup.findById(missingId, view) as ImageButton? ?: break@bind
                    missingId = R.id.adBarrier
                    // Some lookups, like this one, only confirm that the view exists. Their
                    // results are not passed to the binding.
                    ViewLookup.findById(missingId, view) as Barrier? ?: break@bind
                    missingId = R.id.admobNativeContainer
                    val frameLayout1 = ViewLookup.findById(missingId, view) as FrameLayout? ?: break@bind
                    missingId = R.id.adViewContainer
                    val frameLayout2 = ViewLookup.findById(missingId, view) as FrameLayout? ?: break@bind
                    missingId = R.id.animationView
                    val connectButton = ViewLookup.findById(missingId, view) as LottieAnimationView? ?: break@bind
                    missingId = R.id.appLovinLayout
                    val includedView = ViewLookup.findById(missingId, view) ?: break@bind
                    // The view found here is wrapped in its own IncludedLayoutBinding, and that
                    // binding object is what HomeScreenBinding receives.
                    val includedBinding = IncludedLayoutBinding.bind(includedView)
                    missingId = R.id.splashTitle
                    val textView1 = ViewLookup.findById(missingId, view) as TextView? ?: break@bind
                    missingId = R.id.bannerParentContainer
                    val bannerParentContainer = ViewLookup.findById(missingId, view) as ConstraintLayout? ?: break@bind
                    missingId = R.id.automatic
                    val cardView1 = ViewLookup.findById(missingId, view) as MaterialCardView? ?: break@bind
                    missingId = R.id.hardware
                    val cardView2 = ViewLookup.findById(missingId, view) as MaterialCardView? ?: break@bind
                    missingId = R.id.buttonsRow
                    ViewLookup.findById(missingId, view) as ConstraintLayout? ?: break@bind
                    missingId = R.id.sharedValueUnset
                    val connectionIssueLayout = ViewLookup.findById(missingId, view) as ConstraintLayout? ?: break@bind
                    missingId = R.id.connectionStatusText
                    val materialTextView = ViewLookup.findById(missingId, view) as MaterialTextView? ?: break@bind
                    missingId = R.id.countryF
                    ViewLookup.findById(missingId, view) as ConstraintLayout? ?: break@bind
                    missingId = R.id.countryFlag
                    val imageFilterView = ViewLookup.findById(missingId, view) as ImageFilterView? ?: break@bind
                    missingId = R.id.countryName
                    val textView2 = ViewLookup.findById(missingId, view) as TextView? ?: break@bind
                    missingId = R.id.countrySelectionBox
                    val cardView3 = ViewLookup.findById(missingId, view) as MaterialCardView? ?: break@bind
                    missingId = R.id.dataFinishedCard
                    val cardView4 = ViewLookup.findById(missingId, view) as MaterialCardView? ?: break@bind
                    missingId = R.id.dataFinishedTitle
                    ViewLookup.findById(missingId, view) as TextView? ?: break@bind
                    missingId = R.id.dataUsageText
                    val textView3 = ViewLookup.findById(missingId, view) as TextView? ?: break@bind
                    missingId = R.id.dataFinishedWatchAd
                    val materialButton = ViewLookup.findById(missingId, view) as MaterialButton? ?: break@bind
                    missingId = R.id.META
                    val textView4 = ViewLookup.findById(missingId, view) as TextView? ?: break@bind
                    missingId = R.id.guideline
                    val guideline = ViewLookup.findById(missingId, view) as Guideline? ?: break@bind
                    missingId = R.id.offerCard
                    val secondIncludedView = ViewLookup.findById(missingId, view) ?: break@bind
                    // The offer card view must exist and is passed to DelegateAdapter.bind before
                    // the lookups continue.
                    DelegateAdapter.bind(secondIncludedView)
                    missingId = R.id.connectionStatusIcon
                    ViewLookup.findById(missingId, view) as ImageView? ?: break@bind
                    missingId = R.id.innerCircleView
                    val childView = ViewLookup.findById(missingId, view) ?: break@bind
                    missingId = R.id.innerCircleLayout
                    ViewLookup.findById(missingId, view) as ConstraintLayout? ?: break@bind
                    // Plain integer ids go through the same check as R.id constants. When one of
                    // them fails, getResourceName still reports it by its resource name.
                    missingId = 2131362621
                    ViewLookup.findById(missingId, view) as TextView? ?: break@bind
                    missingId = 2131362632
                    ViewLookup.findById(missingId, view) as ImageView? ?: break@bind
                    missingId = 2131362635
                    ViewLookup.findById(missingId, view) as ImageView? ?: break@bind
                    missingId = R.id.loadingAd
                    val textView5 = ViewLookup.findById(missingId, view) as TextView? ?: break@bind
                    missingId = R.id.loadingBanner
                    ViewLookup.findById(missingId, view) as TextView? ?: break@bind
                    missingId = R.id.minutesCard
                    ViewLookup.findById(missingId, view) as MaterialCardView? ?: break@bind
                    missingId = R.id.noInternetIcon
                    ViewLookup.findById(missingId, view) as ImageView? ?: break@bind
                    missingId = R.id.noInternetLayout
                    val constraintLayout1 = ViewLookup.findById(missingId, view) as ConstraintLayout? ?: break@bind
                    missingId = 2131363047
                    val constraintLayout2 = ViewLookup.findById(missingId, view) as ConstraintLayout? ?: break@bind
                    missingId = R.id.parentNativeContainer
                    val constraintLayout3 = ViewLookup.findById(missingId, view) as ConstraintLayout? ?: break@bind
                    missingId = 2131363050
                    val constraintLayout4 = ViewLookup.findById(missingId, view) as ConstraintLayout? ?: break@bind
                    missingId = R.id.statusSubtitle
                    ViewLookup.findById(missingId, view) as TextView? ?: break@bind
                    missingId = 2131363079
                    val imageButton2 = ViewLookup.findById(missingId, view) as ImageButton? ?: break@bind
                    missingId = R.id.progressBar
                    val progressBar = ViewLookup.findById(missingId, view) as ProgressBar? ?: break@bind
                    missingId = 2131363130
                    val button = ViewLookup.findById(missingId, view) as Button? ?: break@bind
                    missingId = R.id.retryButton
                    val retryButton = ViewLookup.findById(missingId, view) as MaterialButton? ?: break@bind
                    missingId = R.id.rewardBanner
                    ViewLookup.findById(missingId, view) as ConstraintLayout? ?: break@bind
                    missingId = 2131363156
                    ViewLookup.findById(missingId, view) as Guideline? ?: break@bind
                    missingId = 2131363208
                    val imageButton3 = ViewLookup.findById(missingId, view) as ImageButton? ?: break@bind
                    missingId = R.id.timerText
                    ViewLookup.findById(missingId, view) as TextView? ?: break@bind
                    missingId = R.id.timerLabel
                    val textView6 = ViewLookup.findById(missingId, view) as TextView? ?: break@bind
                    missingId = R.id.lifeTimeText
                    val textView7 = ViewLookup.findById(missingId, view) as TextView? ?: break@bind
                    missingId = R.id.timerBarrier
                    ViewLookup.findById(missingId, view) as Barrier? ?: break@bind
                    missingId = R.id.topContainer
                    val cardView5 = ViewLookup.findById(missingId, view) as MaterialCardView? ?: break@bind
                    missingId = R.id.connectedTitle
                    val textView8 = ViewLookup.findById(missingId, view) as TextView? ?: break@bind
                    missingId = 2131363453
                    ViewLookup.findById(missingId, view) as TextView? ?: break@bind
                    missingId = 2131363455
                    val textView9 = ViewLookup.findById(missingId, view) as TextView? ?: break@bind
                    missingId = 2131363476
                    ViewLookup.findById(missingId, view) as TextView? ?: break@bind
                    missingId = 2131363496
                    val textView10 = ViewLookup.findById(missingId, view) as TextView? ?: break@bind
                    missingId = R.id.overlayImage
                    val imageView = ViewLookup.findById(missingId, view) as ImageView? ?: break@bind
                    // The root must be a ConstraintLayout, or this cast throws. The arguments are
                    // positional, so their order must match HomeScreenBinding's parameter order,
                    // and views that were only checked for presence are left out.
                    return HomeScreenBinding(
                        view as ConstraintLayout,
                        imageButton1, frameLayout1, frameLayout2, connectButton, includedBinding,
                        textView1, bannerParentContainer, cardView1, cardView2, connectionIssueLayout,
                        materialTextView, imageFilterView, textView2, cardView3, cardView4,
                        textView3, materialButton, textView4, guideline,
                        childView, textView5, constraintLayout1, constraintLayout2,
                        constraintLayout3, constraintLayout4, imageButton2, progressBar, button,
                        retryButton, imageButton3, textView6, textView7,
                        cardView5, textView8, textView9, textView10, imageView
                    )
                } while (false)
                // The failing id is turned into its resource name for the message. getResourceName
                // throws Resources.NotFoundException if the id is not a known resource.
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            7 -> {
                // Codes 7 and 6 return new bindings inflated from the fragment's layoutInflater
                // with no parent view. Attaching the root is left to the caller.
                val errorLayoutBinding = ErrorLayoutBinding.inflate(fragment.layoutInflater)
                return errorLayoutBinding
            }
            6 -> {
                val errorLayoutBinding = ConnectedBannerBinding.inflate(fragment.layoutInflater)
                return errorLayoutBinding
            }
            5 -> {
                // Code 5 only hides the banner container; nothing here shows it again.
                fragment.binding.bannerParentContainer.visibility = View.GONE
            }
            4 -> {
                fragment.currentDialog?.dismiss()
            }
            3 -> {
                fragment.currentDialog?.dismiss()
                // The dialog is dismissed before the remaining-data check runs with true.
                fragment.checkRemainingData(true)
            }
            2 -> {
                fragment.currentDialog?.dismiss()
                // The exit-dialog cancel is recorded with trackEvent after the dialog is
                // dismissed.
                fragment.trackEvent("exit_dlg_cncld")
            }
            1 -> {
                fragment.showPremiumPlanDialog("free_mins_end")
            }
            0 -> {
                fragment.showPremiumPlanDialog("time_rchd")
            }
            else -> {
                fragment.showPremiumPlanDialog("time_rchd")
            }
        }

        // Every branch except 6, 7 and 8 ends here. Branch 8 either returns a binding or throws,
        // so it never reaches this line.
        return Unit
    }
}
