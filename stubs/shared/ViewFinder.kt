// Stand-in for AndroidX ViewBindings.findChildViewById with this code's argument order.
package shared

import android.view.View
import androidx.viewbinding.ViewBindings

object ViewFinder {
    @JvmStatic
    fun findChild(id: Int, rootView: View): View? = ViewBindings.findChildViewById<View>(rootView, id)
}
