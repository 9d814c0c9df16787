package app.view

import android.view.View
import androidx.viewbinding.ViewBindings

/** The compiled bindings' child lookup, id first: null when root holds no view with that id. */
object ViewFinder {
    @JvmStatic
    fun findChildView(id: Int, root: View): View? = ViewBindings.findChildViewById(root, id)
}
