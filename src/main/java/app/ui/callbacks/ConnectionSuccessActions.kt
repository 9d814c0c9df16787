/*
 * Runs one of five actions for the connection-success screen, chosen by a mode fixed at
 * construction, so one class can serve as a no-argument callback. Mode 0 swaps the banner area for
 * the native ad area and shows a native ad through a presenter that is created once and kept on
 * the fragment. Mode 1 inflates the screen layout and builds its binding. Mode 2 and every
 * unlisted mode ask MainActivity for a rewarded ad, and mode 3 pops the back stack. Every mode
 * except 1 returns Unit, so a caller that needs the binding must use mode 1.
 */
package app.ui.callbacks

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import app.ads2.AdPlacement
import app.ads2.NativeAdPresenter
import app.ui.card.ConnectionSuccessBinding
import views.ViewLookup
import com.example.safevpn.R
import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.ConnectionSuccessFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import app.navigation.NavigationHelper
import app.ui.layout.IncludedLayoutBinding

/**
 * Callback for ConnectionSuccessFragment actions (ad loading, etc).
 */
class ConnectionSuccessActions(
    val fragment: ConnectionSuccessFragment,
    val mode: Int
) : Function0<Any> {
    /**
     * The result type is Any because mode 1 returns a ConnectionSuccessBinding while every other
     * branch returns Unit.
     */
    override fun invoke(): Any = when (mode) {
        0 -> {
            // The visibility changes run before the activity check and do not depend on it, so
            // they apply even when no ad is requested.
            fragment.binding.bannerParentContainer.visibility = View.GONE
            fragment.binding.parentNativeContainer.visibility = View.VISIBLE

            val activity = fragment.activity
            if (activity != null) {
                // The presenter lives on the fragment and is built only on the first mode 0 call;
                // later calls reuse the same instance.
                if (fragment.adManager == null) {
                    fragment.adManager = NativeAdPresenter(activity)
                }
                // The presenter receives ConnectionSuccessCallback with mode 1 as its completion
                // callback.
                fragment.adManager?.showNativeAd(
                    activity,
                    fragment.binding.parentNativeContainer,
                    fragment.binding.admobNativeContainer,
                    AdPlacement.NATIVE_4A,
                    NavigationHelper.nativeAdUnitId,
                    "ConnectionReport",
                    NavigationHelper.nativeAdTag,
                    NavigationHelper.nativeAdRatio,
                    ConnectionSuccessCallback(fragment, 1)
                )
            }
            Unit
        }

        1 -> {
            // The layout is inflated with no parent, so the returned view is the layout's own
            // root, which is later cast to ConstraintLayout for the binding.
            val view = fragment.layoutInflater.inflate(R.layout.connection_success, null, false)
            // Id of the view looked up last, reported when it is missing
            var id = R.id.admobNativeContainer
            // Each lookup either yields its view or returns null from this labelled block at the
            // first view that is missing. id is set just before each lookup, so it names the view
            // that failed. For example, if back is missing, id already holds R.id.back when the
            // block returns null, and the exception below names that resource.
            val binding = run bind@{
                // This first lookup relies on id's initial value, because id is not assigned
                // before it.
                val frameLayout = ViewLookup.findChildViewById(R.id.admobNativeContainer, view) as FrameLayout? ?: return@bind null
                id = R.id.admobNativeContainer
                val admobNativeContainer = ViewLookup.findChildViewById(R.id.admobNativeContainer, view) as FrameLayout? ?: return@bind null
                id = R.id.back
                val imageButton = ViewLookup.findChildViewById(R.id.back, view) as ImageButton? ?: return@bind null
                id = R.id.bannerParentContainer
                val bannerParentContainer = ViewLookup.findChildViewById(R.id.bannerParentContainer, view) as ConstraintLayout? ?: return@bind null
                id = R.id.chatBarrier
                // A lookup whose result is discarded still makes the binding fail when that view
                // is absent.
                ViewLookup.findChildViewById(R.id.chatBarrier, view) as Barrier? ?: return@bind null
                id = R.id.cardAddTime
                val firstCard = ViewLookup.findChildViewById(R.id.cardAddTime, view) as MaterialCardView? ?: return@bind null
                id = R.id.async
                ViewLookup.findChildViewById(R.id.async, view) as MaterialCardView? ?: return@bind null
                id = R.id.countryF
                ViewLookup.findChildViewById(R.id.countryF, view) as ConstraintLayout? ?: return@bind null
                id = R.id.dataFinishedCard
                val secondCard = ViewLookup.findChildViewById(R.id.dataFinishedCard, view) as MaterialCardView? ?: return@bind null
                id = R.id.dataFinishedTitle
                ViewLookup.findChildViewById(R.id.dataFinishedTitle, view) as TextView? ?: return@bind null
                id = R.id.dataUsageText
                val firstText = ViewLookup.findChildViewById(R.id.dataUsageText, view) as TextView? ?: return@bind null
                id = R.id.dataFinishedWatchAd
                val materialButton = ViewLookup.findChildViewById(R.id.dataFinishedWatchAd, view) as MaterialButton? ?: return@bind null
                id = R.id.SHIFT
                ViewLookup.findChildViewById(R.id.SHIFT, view) as ConstraintLayout? ?: return@bind null
                id = R.id.SYM
                ViewLookup.findChildViewById(R.id.SYM, view) as TextView? ?: return@bind null
                id = R.id.addTimeText
                val secondText = ViewLookup.findChildViewById(R.id.addTimeText, view) as TextView? ?: return@bind null
                id = R.id.offerCard
                val includedLayout = ViewLookup.findChildViewById(R.id.offerCard, view) ?: return@bind null
                // The included layout is bound here, but the result is not passed on to
                // ConnectionSuccessBinding.
                IncludedLayoutBinding.bind(includedLayout)
                id = R.id.loadingAd
                ViewLookup.findChildViewById(R.id.loadingAd, view) as TextView? ?: return@bind null
                id = R.id.loadingBanner
                ViewLookup.findChildViewById(R.id.loadingBanner, view) as TextView? ?: return@bind null
                id = R.id.minutesCard
                ViewLookup.findChildViewById(R.id.minutesCard, view) as MaterialCardView? ?: return@bind null
                id = R.id.parentNativeContainer
                val parentNativeContainer = ViewLookup.findChildViewById(R.id.parentNativeContainer, view) as ConstraintLayout? ?: return@bind null
                id = 2131363120
                ViewLookup.findChildViewById(2131363120, view) as TextView? ?: return@bind null
                id = R.id.fastestServerName
                ViewLookup.findChildViewById(R.id.fastestServerName, view) as TextView? ?: return@bind null
                id = 2131363197
                ViewLookup.findChildViewById(2131363197, view) as ConstraintLayout? ?: return@bind null
                id = R.id.flagImage
                val imageFilterView = ViewLookup.findChildViewById(R.id.flagImage, view) as ImageFilterView? ?: return@bind null
                id = 2131363199
                val thirdText = ViewLookup.findChildViewById(2131363199, view) as TextView? ?: return@bind null
                id = 2131363213
                ViewLookup.findChildViewById(2131363213, view) as TextView? ?: return@bind null
                id = R.id.lifeTimeText
                val fourthText = ViewLookup.findChildViewById(R.id.lifeTimeText, view) as TextView? ?: return@bind null
                id = R.id.timeCard
                val thirdCard = ViewLookup.findChildViewById(R.id.timeCard, view) as MaterialCardView? ?: return@bind null
                id = R.id.connectedTitle
                val fifthText = ViewLookup.findChildViewById(R.id.connectedTitle, view) as TextView? ?: return@bind null
                id = 2131363497
                ViewLookup.findChildViewById(2131363497, view) as ConstraintLayout? ?: return@bind null
                id = 2131363498
                ViewLookup.findChildViewById(2131363498, view) as TextView? ?: return@bind null
                id = R.id.tvLifetimeConnected
                val sixthText = ViewLookup.findChildViewById(R.id.tvLifetimeConnected, view) as TextView? ?: return@bind null
                // The binding receives the inflated root followed by 16 of the views found above.
                ConnectionSuccessBinding(
                    view as ConstraintLayout,
                    frameLayout, admobNativeContainer, imageButton, bannerParentContainer, firstCard,
                    secondCard, firstText, materialButton, secondText, parentNativeContainer,
                    imageFilterView, thirdText, fourthText, thirdCard, fifthText,
                    sixthText
                )
            }
            // getResourceName turns the recorded id into a readable resource name for the message.
            // Because a null result is replaced by this throw, mode 1 never returns null.
            binding ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }

        2 -> {
            val activity = fragment.activity
            // A host that is not MainActivity, or a detached fragment with no activity, gets no
            // rewarded ad, and the call does nothing.
            if (activity is MainActivity) {
                // Mode 2 passes ConnectionCallback mode 1, while the else branch passes mode 0, so
                // the handler that runs after the ad depends on this mode.
                activity.showRewardedAd(
                    ConnectionCallback(fragment, activity, 1)
                )
            }
            Unit
        }

        3 -> {
            // Any failure to get the nav controller or to pop the back stack is swallowed, so on a
            // stale fragment this action silently does nothing.
            try {
                NavigationHelper.navController(fragment).popBackStack()
            } catch (e: Exception) {

            }
            Unit
        }

        else -> {
            // This branch is reached for mode 4 and for any other unlisted value.
            val activity = fragment.activity
            if (activity is MainActivity) {
                activity.showRewardedAd(
                    ConnectionCallback(fragment, activity, 0)
                )
            }
            Unit
        }
    }
}
