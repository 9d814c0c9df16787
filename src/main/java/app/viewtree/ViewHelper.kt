package app.viewtree

import android.view.View

/** A view with the role [kind] picks for it; [view] is the view it acts on. */
class ViewHelper(@JvmField var target: Any?, @JvmField val kind: Int) {
    @JvmField
    var view: View? = null
}
