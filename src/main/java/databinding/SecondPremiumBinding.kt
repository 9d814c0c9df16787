package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.example.safevpn.R

/**
 * Binding of res/layout/premium_second.xml (premium screen 2): close, the trial button, the price
 * and "continue with ads" (textView34). SecondPremiumClickHandler(3) builds it in this order.
 */
class SecondPremiumBinding(
    private val rootView: ConstraintLayout,
    val close10: ImageView,
    val startTrailBut: Button,
    val originalPriceText: TextView,
    val textView34: TextView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): SecondPremiumBinding {
            val root = inflater.inflate(R.layout.premium_second, null, false) as ConstraintLayout
            fun <T : View> v(id: Int): T = root.findViewById(id)
            return SecondPremiumBinding(root, v(R.id.close10), v(R.id.startTrailBut), v(R.id.originalPriceText), v(R.id.continueWithAds))
        }
    }
}
