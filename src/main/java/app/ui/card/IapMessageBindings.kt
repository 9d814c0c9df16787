/*
 * Four bindings, one per IAP message layout, each built by its companion inflate. The layout is
 * inflated without a parent, its root is cast to ConstraintLayout, and the needed views are looked
 * up once and handed to the constructor. Each of the three message bindings finds its close image
 * under closePrem and its explore button under iapExplore, so their layouts have to share those
 * ids. The single-root binding holds the root and nothing else.
 */
package app.ui.card

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.example.safevpn.R
import com.google.android.material.button.MaterialButton

// Bindings of the IAP message dialog's layouts (IapMessageDialogFragment, "view_type" 0-3). In each,
// firstButton is the close mark and secondButton the explore button.

/** res/layout/iap_single_root.xml: no message chosen, the root alone. */
class SingleRootBinding(private val rootView: ConstraintLayout) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /**
         * JvmStatic lets Java callers write SingleRootBinding.inflate(inflater) directly instead
         * of going through Companion.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            SingleRootBinding(inflater.inflate(R.layout.iap_single_root, null, false) as ConstraintLayout)
    }
}

/** res/layout/iap_message.xml: IAP message 1, with a title and a message. */
class IapMessageBinding(
    private val rootView: ConstraintLayout,
    val firstButton: ImageView,
    val secondButton: MaterialButton,
    val titleText: TextView,
    val messageText: TextView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): IapMessageBinding {
            // With a null parent the inflater builds no layout params for the root, so the root's
            // own layout_width and layout_height take effect only once whoever shows it attaches
            // it.
            val root = inflater.inflate(R.layout.iap_message, null, false) as ConstraintLayout
            // v takes its type from the constructor parameter it fills, so v(R.id.closePrem) is
            // read as an ImageView. findViewById gives null for an id missing from iap_message,
            // which the non-null parameters do not allow.
            fun <T : View> v(id: Int): T = root.findViewById(id)
            return IapMessageBinding(root, v(R.id.closePrem), v(R.id.iapExplore), v(R.id.iapTitleText), v(R.id.iapMessageText))
        }
    }
}

/** res/layout/iap_dialog.xml: IAP message 2, with a message. */
class IapDialogBinding(
    private val rootView: ConstraintLayout,
    val firstButton: ImageView,
    val secondButton: MaterialButton,
    val messageText: TextView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): IapDialogBinding {
            val root = inflater.inflate(R.layout.iap_dialog, null, false) as ConstraintLayout
            // The same helper as in IapMessageBinding, here scoped to the iap_dialog root, so each
            // id is searched for only inside this layout.
            fun <T : View> v(id: Int): T = root.findViewById(id)
            return IapDialogBinding(root, v(R.id.closePrem), v(R.id.iapExplore), v(R.id.iapTitleText))
        }
    }
}

/** res/layout/iap_compact.xml: IAP message 3, buttons only. */
class IapCompactBinding(
    private val rootView: ConstraintLayout,
    val firstButton: ImageView,
    val secondButton: MaterialButton,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): IapCompactBinding {
            val root = inflater.inflate(R.layout.iap_compact, null, false) as ConstraintLayout
            // With only two views the lookups are written inline, and each findViewById takes its
            // type from the parameter it fills: ImageView, then MaterialButton.
            return IapCompactBinding(root, root.findViewById(R.id.closePrem), root.findViewById(R.id.iapExplore))
        }
    }
}
