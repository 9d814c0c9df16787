package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.example.safevpn.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView

/**
 * Binding of res/layout/iap_splash_premium_fourth_layout.xml (premium screen 4): close, continue
 * with ads, the weekly button (policyTerms), the upgrade-now card (restore) and its price text
 * (monthly). FourthPremiumActions(2) builds it in this order.
 */
class IapSplashPremiumFourthLayoutBinding(
    private val rootView: ConstraintLayout,
    val closePrem: AppCompatImageButton,
    val continueWithAdsTv: TextView,
    val policyTerms: MaterialButton,
    val restore: MaterialCardView,
    val monthly: TextView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): IapSplashPremiumFourthLayoutBinding {
            val root = inflater.inflate(R.layout.iap_splash_premium_fourth_layout, null, false) as ConstraintLayout
            fun <T : View> v(id: Int): T = root.findViewById(id)
            return IapSplashPremiumFourthLayoutBinding(root, v(R.id.closePrem), v(R.id.continueWithAdsTv), v(R.id.policyTerms),
                v(R.id.restore), v(R.id.upgradeNowText))
        }
    }
}
