/*
 * Binds the connected screen: the primary constructor receives the root and sixteen child views,
 * and the companion's bind looks each one up by id under the root and passes them by position.
 * inflate builds the tree with no parent and hands its root to bind. A caller that already owns
 * the inflated view can therefore call bind directly and skip inflation.
 */
package app.ui.card

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.example.safevpn.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import databinding.RequiredViews

/**
 * Binding of res/layout/connection_success.xml, the screen shown once the VPN is connected. The
 * constructor takes the views in the order ConnectionSuccessActions mode 1 passes them.
 */
class ConnectionSuccessBinding(
    private val rootView: ConstraintLayout,
    val adViewContainer: FrameLayout,
    val admobNativeContainer: FrameLayout,
    val back: ImageButton,
    val bannerParentContainer: ConstraintLayout,
    val cardAddTime: MaterialCardView,
    val dataFinishedCard: MaterialCardView,
    val dataUsageText: TextView,
    val dataFinishedWatchAd: MaterialButton,
    val addTimeText: TextView,
    val parentNativeContainer: ConstraintLayout,
    val flagImage: ImageFilterView,
    val countryName: TextView,
    val lifeTimeText: TextView,
    val timeCard: MaterialCardView,
    val connectedTitle: TextView,
    val tvLifetimeConnected: TextView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ConnectionSuccessBinding =
            bind(inflater.inflate(R.layout.connection_success, null as ViewGroup?, false))

        @JvmStatic
        fun bind(root: View): ConnectionSuccessBinding = ConnectionSuccessBinding(
            root as ConstraintLayout,
            RequiredViews.find(root, R.id.adViewContainer),
            RequiredViews.find(root, R.id.admobNativeContainer),
            RequiredViews.find(root, R.id.back),
            RequiredViews.find(root, R.id.bannerParentContainer),
            RequiredViews.find(root, R.id.cardAddTime),
            RequiredViews.find(root, R.id.dataFinishedCard),
            RequiredViews.find(root, R.id.dataUsageText),
            RequiredViews.find(root, R.id.dataFinishedWatchAd),
            RequiredViews.find(root, R.id.addTimeText),
            RequiredViews.find(root, R.id.parentNativeContainer),
            RequiredViews.find(root, R.id.flagImage),
            RequiredViews.find(root, R.id.countryName),
            RequiredViews.find(root, R.id.lifeTimeText),
            RequiredViews.find(root, R.id.timeCard),
            RequiredViews.find(root, R.id.connectedTitle),
            RequiredViews.find(root, R.id.tvLifetimeConnected),
        )
    }
}
