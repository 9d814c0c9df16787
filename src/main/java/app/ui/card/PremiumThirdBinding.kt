/*
 * Inflates premium_third without a parent and casts its root to NestedScrollView. That root and
 * eight looked-up views go to the constructor, and getRoot returns the scroll view.
 */
package app.ui.card

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import com.example.safevpn.R
import com.google.android.material.button.MaterialButton

/** Binding of res/layout/premium_third.xml (premium screen 3); the views in PremiumThirdFragmentAction's order. */
class PremiumThirdBinding(
    private val rootView: NestedScrollView,
    val allPlans: TextView,
    val close11: ImageView,
    val subscribeBut: MaterialButton,
    val featureText3: TextView,
    val featureText4: TextView,
    val featureText5: TextView,
    val textView34: TextView,
    val textView37: TextView,
) : ViewBinding {
    override fun getRoot(): NestedScrollView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PremiumThirdBinding {
            // The cast fails with ClassCastException if the layout's root is not a
            // NestedScrollView.
            val root = inflater.inflate(R.layout.premium_third, null, false) as NestedScrollView
            fun <T : View> v(id: Int): T = root.findViewById(id)
            // Six of the eight views are TextViews, so the argument order alone keeps them in the
            // right fields; a swap among them would still compile.
            return PremiumThirdBinding(root, v(R.id.allPlans), v(R.id.close11), v(R.id.subscribeBut), v(R.id.featureText3),
                v(R.id.featureText4), v(R.id.featureText5), v(R.id.textView34), v(R.id.textView37))
        }
    }
}
