// Stand-in for the view-binding library's child lookup (ViewBindings.findChildViewById), id first: only the member this code calls.
package z3

import android.view.View
import androidx.viewbinding.ViewBindings

object j_2 {
    /** The view with [id] under [root], or null when root holds none. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T : View?> h(id: Int, root: View): T = ViewBindings.findChildViewById<View>(root, id) as T
}
