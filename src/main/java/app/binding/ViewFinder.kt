package app.binding

import android.view.View
import androidx.viewbinding.ViewBindings

/** Child-view lookup of the fourth premium screen's binding: the view with [id] under [root], or null. */
object ViewFinder {
    @JvmStatic
    fun <T : View> findChildViewById(id: Int, root: View): T? = ViewBindings.findChildViewById(root, id)
}
