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
     * Mode 0 shows the native ad and mode 1 inflates and binds the layout. Mode 2 and modes other
     * than 0 to 3 show a rewarded ad, with ConnectionCallback modes 1 and 0. Mode 3 pops the back
     * stack. Every mode but 1 returns Unit.
     */
    override fun invoke(): Any = when (mode) {
        0 -> {
            // The banner area is hidden before the native area is shown, so only one ad area is
            // visible.
            fragment.binding.bannerParentContainer.visibility = View.GONE
            fragment.binding.parentNativeContainer.visibility = View.VISIBLE

            val activity = fragment.activity
            if (activity != null) {
                // The presenter is created once and reused on later calls. No ad is requested
                // while the fragment has no activity.
                if (fragment.adManager == null) {
                    fragment.adManager = NativeAdPresenter(activity)
                }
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
            // The layout is inflated without a parent and not attached; whoever uses the binding
            // must add its root.
            val view = fragment.layoutInflater.inflate(2131558525, null, false)
            // Id of the view looked up last, reported when it is missing
            var id = 2131361965
            // Every listed child must exist, including those not kept in the binding. The first
            // missing one ends the block with null.
            val binding = run bind@{
                val frameLayout = ViewLookup.findChildViewById(2131361965, view) as FrameLayout? ?: return@bind null
                id = R.id.admobNativeContainer
                val admobNativeContainer = ViewLookup.findChildViewById(R.id.admobNativeContainer, view) as FrameLayout? ?: return@bind null
                id = 2131362043
                val imageButton = ViewLookup.findChildViewById(2131362043, view) as ImageButton? ?: return@bind null
                id = R.id.bannerParentContainer
                val bannerParentContainer = ViewLookup.findChildViewById(R.id.bannerParentContainer, view) as ConstraintLayout? ?: return@bind null
                id = 2131362051
                // Lookups whose result is discarded still check presence. A view of the wrong type
                // throws ClassCastException here instead of yielding null.
                ViewLookup.findChildViewById(2131362051, view) as Barrier? ?: return@bind null
                id = 2131362096
                val firstCard = ViewLookup.findChildViewById(2131362096, view) as MaterialCardView? ?: return@bind null
                id = 2131362102
                ViewLookup.findChildViewById(2131362102, view) as MaterialCardView? ?: return@bind null
                id = 2131362188
                ViewLookup.findChildViewById(2131362188, view) as ConstraintLayout? ?: return@bind null
                id = 2131362245
                val secondCard = ViewLookup.findChildViewById(2131362245, view) as MaterialCardView? ?: return@bind null
                id = 2131362246
                ViewLookup.findChildViewById(2131362246, view) as TextView? ?: return@bind null
                id = 2131362247
                val firstText = ViewLookup.findChildViewById(2131362247, view) as TextView? ?: return@bind null
                id = 2131362248
                val materialButton = ViewLookup.findChildViewById(2131362248, view) as MaterialButton? ?: return@bind null
                id = 2131362306
                ViewLookup.findChildViewById(2131362306, view) as ConstraintLayout? ?: return@bind null
                id = 2131362307
                ViewLookup.findChildViewById(2131362307, view) as TextView? ?: return@bind null
                id = 2131362308
                val secondText = ViewLookup.findChildViewById(2131362308, view) as TextView? ?: return@bind null
                id = 2131362501
                val includedLayout = ViewLookup.findChildViewById(2131362501, view) ?: return@bind null
                // The included layout is validated by binding it; the resulting binding is not
                // kept.
                IncludedLayoutBinding.bind(includedLayout)
                id = 2131362676
                ViewLookup.findChildViewById(2131362676, view) as TextView? ?: return@bind null
                id = 2131362679
                ViewLookup.findChildViewById(2131362679, view) as TextView? ?: return@bind null
                id = 2131362973
                ViewLookup.findChildViewById(2131362973, view) as MaterialCardView? ?: return@bind null
                id = R.id.parentNativeContainer
                val parentNativeContainer = ViewLookup.findChildViewById(R.id.parentNativeContainer, view) as ConstraintLayout? ?: return@bind null
                id = 2131363120
                ViewLookup.findChildViewById(2131363120, view) as TextView? ?: return@bind null
                id = 2131363166
                ViewLookup.findChildViewById(2131363166, view) as TextView? ?: return@bind null
                id = 2131363197
                ViewLookup.findChildViewById(2131363197, view) as ConstraintLayout? ?: return@bind null
                id = 2131363198
                val imageFilterView = ViewLookup.findChildViewById(2131363198, view) as ImageFilterView? ?: return@bind null
                id = 2131363199
                val thirdText = ViewLookup.findChildViewById(2131363199, view) as TextView? ?: return@bind null
                id = 2131363213
                ViewLookup.findChildViewById(2131363213, view) as TextView? ?: return@bind null
                id = 2131363398
                val fourthText = ViewLookup.findChildViewById(2131363398, view) as TextView? ?: return@bind null
                id = 2131363399
                val thirdCard = ViewLookup.findChildViewById(2131363399, view) as MaterialCardView? ?: return@bind null
                id = 2131363448
                val fifthText = ViewLookup.findChildViewById(2131363448, view) as TextView? ?: return@bind null
                id = 2131363497
                ViewLookup.findChildViewById(2131363497, view) as ConstraintLayout? ?: return@bind null
                id = 2131363498
                ViewLookup.findChildViewById(2131363498, view) as TextView? ?: return@bind null
                id = 2131363499
                val sixthText = ViewLookup.findChildViewById(2131363499, view) as TextView? ?: return@bind null
                // The root must be a ConstraintLayout, otherwise this cast throws.
                ConnectionSuccessBinding(
                    view as ConstraintLayout,
                    frameLayout, admobNativeContainer, imageButton, bannerParentContainer, firstCard,
                    secondCard, firstText, materialButton, secondText, parentNativeContainer,
                    imageFilterView, thirdText, fourthText, thirdCard, fifthText,
                    sixthText
                )
            }
            // A missing view is reported as NullPointerException with the resource name of the
            // last id looked up.
            binding ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }

        2 -> {
            val activity = fragment.activity
            if (activity is MainActivity) {
                // Needs a MainActivity host; otherwise nothing is shown.
                activity.showRewardedAd(
                    ConnectionCallback(fragment, activity, 1)
                )
            }
            Unit
        }

        3 -> {
            try {
                // Pop failures are ignored, for example when no NavController can be found for the
                // fragment.
                NavigationHelper.navController(fragment).popBackStack()
            } catch (e: Exception) {

            }
            Unit
        }

        else -> {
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
