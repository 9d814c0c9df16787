/*
 * Dispatches one of 22 home-screen actions for NewUiHomeFragment, chosen by the integer action
 * given at construction and run when the object is invoked. Instances are passed around as
 * callbacks. The new-UI dialog handler and run6 hand navigateToFreeTrialScreen instances for
 * premium navigation (actions 12, 19 and 14). The actions read and write fragment state directly:
 * the guide step counter, binding views, preferences and the home view model. Several of them
 * first check that the fragment still has an activity, or that navigation is on fragment_home.
 * Action 2 alone returns a value, a newly inflated layout binding.
 */
package app.ui.callbacks

import com.example.safevpn.R
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.actions.HomeDialogAction
import app.ads2.InterstitialAds
import app.bridge2.DelegateAdapter
import app.config.BillingUtils
import app.handlers.AdRetryCallback
import app.navigation.NavigationHelper
import app.network.NetworkChecks
import app.overlay.FetchingServers
import app.vpn.servers.ServerListHolder
import databinding.FragmentNewUiHomeBinding
import views.ViewLookup
import com.airbnb.lottie.LottieAnimationView
import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.NewUiHomeFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView

/**
 * invoke is typed Any because run2 returns a FragmentNewUiHomeBinding while the other actions
 * return Unit, so a caller that wants the binding has to cast the result.
 */
class NewUiHomeAction(
    val fragment: NewUiHomeFragment,
    val action: Int,
) : () -> Any {

    // The binding is not kept; this form always runs action 7.
    constructor(binding: FragmentNewUiHomeBinding, fragment: NewUiHomeFragment) : this(fragment, 7)

    private fun run0() {
        // The index is bumped before the check. With three guide steps, a tap at index 2 moves it
        // to 3, which equals guideSteps.size, so the guide finishes instead of advancing.
        // Finishing sets isNewUiHomeGuideShown, dismisses the guide and calls onGuideCompleted, in
        // that order.
        fragment.guideStepIndex += 1
        if (fragment.guideStepIndex >= fragment.guideSteps.size) {
            fragment.preferences.isNewUiHomeGuideShown = true
            fragment.dismissGuide()
            fragment.homeViewModel.onGuideCompleted()
        } else {
            fragment.advanceGuide()
        }
    }

    private fun run1() {
        // A detached fragment has no activity, so the internet check is skipped entirely.
        val ctx = fragment.activity ?: return
        NetworkChecks.checkInternetAccess(ctx, NewUiHomeCallback2(fragment, ctx, 0))
    }

    // Inflates the home layout and binds its views, failing on the first one that is missing.
    private fun run2(): FragmentNewUiHomeBinding {
        // With a null parent and attachToRoot false, the inflated tree is returned unattached, and
        // the root's layout_ attributes are not resolved against any parent.
        val root = fragment.layoutInflater.inflate(R.layout.fragment_new_ui_home, null, false)
        // Lookups whose result is dropped, like this barrier, still act as presence checks: a
        // layout without that ID fails here even though the view is never passed to the binding.
        ViewLookup.findChildViewById(R.id.adBarrier, root) as Barrier?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.adBarrier)}")
        // Local names do not match the IDs they look up; this one holds admobNativeContainer. Only
        // each value's position in the constructor call below decides which binding field receives
        // it.
        val adStripContainer = ViewLookup.findChildViewById(R.id.admobNativeContainer, root) as FrameLayout?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.admobNativeContainer)}")
        // Each nullable cast throws ClassCastException if the ID exists but its view has another
        // type, so a changed view type stops inflation just as a missing view does.
        val rewardOfferBarrier = ViewLookup.findChildViewById(R.id.adViewContainer, root) as FrameLayout?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.adViewContainer)}")
        val btnCloseRewardOffer = ViewLookup.findChildViewById(R.id.animationView, root) as LottieAnimationView?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.animationView)}")
        val premiumSaleCaption = ViewLookup.findChildViewById(R.id.remainingTimeText, root) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.remainingTimeText)}")
        val homeAppBarGroup = ViewLookup.findChildViewById(R.id.bannerParentContainer, root) as ConstraintLayout?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.bannerParentContainer)}")
        val homeMenuButton = ViewLookup.findChildViewById(R.id.btnAddTime, root) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.btnAddTime)}")
        val premiumButton = ViewLookup.findChildViewById(R.id.btnGetReward, root) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.btnGetReward)}")
        ViewLookup.findChildViewById(R.id.buttonsRow, root) as ConstraintLayout?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.buttonsRow)}")
        val countryHeaderTitle = ViewLookup.findChildViewById(R.id.connectionStatusText, root) as MaterialTextView?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.connectionStatusText)}")
        ViewLookup.findChildViewById(R.id.countryRow, root) as ConstraintLayout?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.countryRow)}")
        val locationFlag = ViewLookup.findChildViewById(R.id.countryFlag, root) as ImageFilterView?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.countryFlag)}")
        val locationNameText = ViewLookup.findChildViewById(R.id.countryName, root) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.countryName)}")
        val changeLocationCard = ViewLookup.findChildViewById(R.id.countrySelectionBox, root) as MaterialCardView?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.countrySelectionBox)}")
        val connectCardEnd = ViewLookup.findChildViewById(R.id.dataFinishedCard, root) as MaterialCardView?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.dataFinishedCard)}")
        ViewLookup.findChildViewById(R.id.dataFinishedTitle, root) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.dataFinishedTitle)}")
        val connectTime = ViewLookup.findChildViewById(R.id.dataUsageText, root) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.dataUsageText)}")
        val powerButton = ViewLookup.findChildViewById(R.id.dataFinishedWatchAd, root) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.dataFinishedWatchAd)}")
        val timesUpGuideline = ViewLookup.findChildViewById(R.id.guideline, root) as Guideline?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.guideline)}")
        // The offerCard view goes to DelegateAdapter.bind instead of the binding constructor, and
        // the result of bind is not used here.
        DelegateAdapter.bind(ViewLookup.findChildViewById(R.id.offerCard, root)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.offerCard)}"))
        ViewLookup.findChildViewById(R.id.connectionStatusIcon, root) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.connectionStatusIcon)}")
        // innerCircleView is taken as a plain View with no cast, so its concrete type in the
        // layout is not checked.
        val loadingBackground = ViewLookup.findChildViewById(R.id.innerCircleView, root)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.innerCircleView)}")
        ViewLookup.findChildViewById(R.id.innerCircleLayout, root) as ConstraintLayout?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.innerCircleLayout)}")
        val rewardOfferText = ViewLookup.findChildViewById(R.id.loadingAd, root) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.loadingAd)}")
        ViewLookup.findChildViewById(R.id.loadingBanner, root) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.loadingBanner)}")
        ViewLookup.findChildViewById(R.id.minutesCard, root) as MaterialCardView?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.minutesCard)}")
        ViewLookup.findChildViewById(R.id.noInternetIcon, root) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.noInternetIcon)}")
        val loadingLayout = ViewLookup.findChildViewById(R.id.noInternetLayout, root) as ConstraintLayout?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.noInternetLayout)}")
        val animationContainer = ViewLookup.findChildViewById(R.id.parentNativeContainer, root) as ConstraintLayout?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.parentNativeContainer)}")
        ViewLookup.findChildViewById(R.id.statusSubtitle, root) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.statusSubtitle)}")
        val iconButton = ViewLookup.findChildViewById(R.id.proIcon, root) as ImageButton?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.proIcon)}")
        ViewLookup.findChildViewById(R.id.progressBar, root) as ProgressBar?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.progressBar)}")
        val premiumActionButton = ViewLookup.findChildViewById(R.id.retryButton, root) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.retryButton)}")
        ViewLookup.findChildViewById(R.id.rewardBanner, root) as ConstraintLayout?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.rewardBanner)}")
        val secondIconButton = ViewLookup.findChildViewById(R.id.settingsButton, root) as ImageButton?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.settingsButton)}")
        ViewLookup.findChildViewById(R.id.timerText, root) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.timerText)}")
        val premiumOfferTitle = ViewLookup.findChildViewById(R.id.timerLabel, root) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.timerLabel)}")
        val lifeTimeText = ViewLookup.findChildViewById(R.id.lifeTimeText, root) as TextView?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.lifeTimeText)}")
        ViewLookup.findChildViewById(R.id.topContainerLayout, root) as ConstraintLayout?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.topContainerLayout)}")
        ViewLookup.findChildViewById(R.id.timerBarrier, root) as Barrier?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.timerBarrier)}")
        val rewardCard = ViewLookup.findChildViewById(R.id.topContainer, root) as MaterialCardView?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.topContainer)}")
        val thirdIconButton = ViewLookup.findChildViewById(R.id.tunnelButton, root) as ImageButton?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.tunnelButton)}")
        val overlay = ViewLookup.findChildViewById(R.id.overlayImage, root) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.overlayImage)}")
        // The root cast requires the layout's top element to be a ConstraintLayout. The argument
        // order must follow the FragmentNewUiHomeBinding constructor.
        return FragmentNewUiHomeBinding(
            root as ConstraintLayout,
            adStripContainer,
            rewardOfferBarrier,
            btnCloseRewardOffer,
            premiumSaleCaption,
            homeAppBarGroup,
            homeMenuButton,
            premiumButton,
            countryHeaderTitle,
            locationFlag,
            locationNameText,
            changeLocationCard,
            connectCardEnd,
            connectTime,
            powerButton,
            timesUpGuideline,
            loadingBackground,
            rewardOfferText,
            loadingLayout,
            animationContainer,
            iconButton,
            premiumActionButton,
            secondIconButton,
            premiumOfferTitle,
            lifeTimeText,
            rewardCard,
            thirdIconButton,
            overlay,
        )
    }

    private fun run3() {
        val ctx = fragment.activity ?: return
        // The host activity is passed to showConnectingLoader; a detached fragment shows nothing.
        fragment.showConnectingLoader(ctx)
    }

    private fun run4() {
        // Exceptions from looking up the nav controller or from navigating are swallowed, leaving
        // the screen where it is.
        try {
            // Navigation by action ID only succeeds from a destination where that action is
            // defined, so the move to settings happens only while fragment_home is current;
            // otherwise nothing happens.
            val destination = NavigationHelper.findNavController(fragment).currentDestination
            if (destination != null && destination.id == R.id.fragment_home) {
                NavigationHelper.findNavController(fragment).navigate(R.id.action_newUiHomeFragment_to_settingsFragment, null, NetworkChecks.navOptions())
            }
        } catch (e: Exception) {
        }
    }

    private fun run5() {
        try {
            // Same guard and error handling as run4, applied to the tunnel screen.
            val destination = NavigationHelper.findNavController(fragment).currentDestination
            if (destination != null && destination.id == R.id.fragment_home) {
                NavigationHelper.findNavController(fragment).navigate(R.id.action_newUiHomeFragment_to_tunnelFragment, null, NetworkChecks.navOptions())
            }
        } catch (e: Exception) {
        }
    }

    private fun run6() {
        val act = fragment.activity
        // A detached fragment or a host other than MainActivity does nothing. The action 14 handed
        // on calls navigateToPremium("home_pro_icon") when invoked.
        if (act != null && act is MainActivity) {
            act.navigateToFreeTrialScreen("home_pro_icon", NewUiHomeAction(fragment, 14))
        }
    }

    private fun run7() {
        // Any exception from the ad call or from navigation is ignored.
        try {
            val act = fragment.activity
            // With an activity, the server-list interstitial is shown with
            // AdRetryCallback(fragment, 8) as listener. Direct navigation to
            // countryServersFragment runs only when there is no activity, and only from
            // fragment_home.
            if (act != null) {
                val interstitialId = act.getString(R.string.newui_connected_interstitial)
                InterstitialAds.showInterstitialAd(
                    activity = act,
                    adId = interstitialId,
                    placement = "home_servers",
                    listener = AdRetryCallback(fragment, 8),
                )
            } else {
                val destination = NavigationHelper.findNavController(fragment).currentDestination
                if (destination != null && destination.id == R.id.fragment_home) {
                    NavigationHelper.findNavController(fragment).navigate(R.id.action_newUiHomeFragment_to_countryServersFragment, null, NetworkChecks.navOptions())
                }
            }
        } catch (e: Exception) {
        }
    }

    private fun run8() {
        val act = fragment.activity
        if (act != null && act is MainActivity) {
            // The click is logged only when the host is a MainActivity, just before the rewarded
            // ad is requested.
            fragment.trackEvent("home_get_reward_click")
            // run10 passes the same callback type, but with action 4 instead of 3.
            act.showRewardedAd(NewUiHomeCallback(fragment, 3))
        }
    }

    private fun run9() {
        // The click is logged before the activity check, so it is recorded even for a detached
        // fragment.
        fragment.trackEvent("home_add_time_click")
        val act = fragment.activity
        if (act != null) {
            // run9 uses the home interstitial id, while run7 and the dialog handlers use the
            // connected one.
            val intersId = act.getString(R.string.newui_home_interstitial)
            InterstitialAds.loadAndShowInterstitialAd(
                act, intersId,
                HomeDialogAction(6, fragment, act),
            )
        }
    }

    private fun run10() {
        val act = fragment.activity
        val mainActivity = if (act is MainActivity) act else null
        // Three guards run in order: a MainActivity host, a non-premium user, then no remaining
        // data.
        mainActivity ?: return
        if (BillingUtils.isPremium) return

        // Only a remaining-data value of zero or below reaches the rewarded ad: 0 shows it, 1
        // returns here.
        val hasRemaining = fragment.preferences.getRemainingData() > 0L
        if (hasRemaining) return

        mainActivity.showRewardedAd(NewUiHomeCallback(fragment, 4))
    }

    private fun run11() {
        val binding = fragment.binding
        // GONE, unlike INVISIBLE, removes the banner container from layout, so views constrained
        // to it lay out as if it were absent.
        binding.bannerParentContainer.visibility = View.GONE
    }

    private fun run12() {
        // Actions 12 to 16, 19 and 20 each open premium with a fixed source tag; 16 and 20 both
        // pass time_rchd.
        fragment.navigateToPremium("reward_offer")
    }

    private fun run13() {
        fragment.navigateToPremium("max_data_limit")
    }

    private fun run14() {
        fragment.navigateToPremium("home_pro_icon")
    }

    private fun run15() {
        fragment.navigateToPremium("free_mins_end")
    }

    private fun run16() {
        fragment.navigateToPremium("time_rchd")
    }

    private fun run17() {
        // Actions 17 and 18 form a pair: 17 shows the fetching-servers overlay through the home
        // view model, and 18 calls dismissOverlay with no argument.
        fragment.homeViewModel.showOverlay(FetchingServers.instance)
    }

    private fun run18() {
        fragment.homeViewModel.dismissOverlay()
    }

    private fun run19() {
        fragment.navigateToPremium("ad_not_avail")
    }

    private fun run20() {
        fragment.navigateToPremium("time_rchd")
    }

    private fun run21() {
        val lifeTimeText = fragment.binding.lifeTimeText
        // requireContext throws IllegalStateException when the fragment is not attached, so this
        // action needs an attached fragment.
        val ctx = fragment.requireContext()
        // The text is recomputed from ServerListHolder.formatLifeTime on each call; nothing is
        // cached here.
        lifeTimeText.text = ServerListHolder.formatLifeTime(ctx)
    }

    override fun invoke(): Any {
        // Values 0 to 20 map one to one onto run0 to run20; any other value, negative ones
        // included, runs run21.
        return when (action) {
            0 -> run0()
            1 -> run1()
            2 -> run2()
            3 -> run3()
            4 -> run4()
            5 -> run5()
            6 -> run6()
            7 -> run7()
            8 -> run8()
            9 -> run9()
            10 -> run10()
            11 -> run11()
            12 -> run12()
            13 -> run13()
            14 -> run14()
            15 -> run15()
            16 -> run16()
            17 -> run17()
            18 -> run18()
            19 -> run19()
            20 -> run20()
            else -> run21()
        }
    }
}
