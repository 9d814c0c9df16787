// Stand-in for a UI library's window-insets listener types: only the members this code calls.
package app.viewtree

import android.view.View

class ViewInsets(private val left: Int, private val top: Int, private val right: Int) {
    fun getInsetLeft(): Int = left
    fun getInsetTop(): Int = top
    fun getInsetRight(): Int = right
}

interface InsetsListener {
    fun onApplyInsets(view: View, insets: ViewInsets): ViewInsets
}
