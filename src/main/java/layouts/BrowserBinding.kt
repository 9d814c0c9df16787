/*
 * Wraps the inflated browser layout as a ViewBinding. Both inflate overloads end in bind, which
 * only stores the root and looks up no child views.
 */
package layouts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.example.safevpn.R

/** Binding of res/layout/browser.xml: the safe browser's window, holding browserNavHost. */
class BrowserBinding private constructor(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): BrowserBinding = inflate(inflater, null, false)

        /**
         * Inflates with attachToRoot false so that bind receives the layout's own root. The root
         * is added to parent only when attach is set; a null parent with attach true adds nothing.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): BrowserBinding =
            bind(inflater.inflate(R.layout.browser, parent, false).also { if (attach) parent?.addView(it) })

        @JvmStatic
        fun bind(root: View): BrowserBinding = BrowserBinding(root)
    }
}
