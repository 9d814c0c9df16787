// Stand-in for an ad SDK's layout with a close control: only the members this code calls.
package widget

import android.content.Context
import android.widget.FrameLayout

open class CloseableLayout(context: Context) : FrameLayout(context) {
    fun interface CloseClickListener {
        fun onCloseClick()
    }

    private var closeClickListener: CloseClickListener? = null
    var closeVisible = true
        private set

    fun setCloseClickListener(listener: CloseClickListener?) {
        closeClickListener = listener
    }

    fun setCloseVisible(visible: Boolean) {
        closeVisible = visible
    }

    /** The close control was tapped. */
    fun performClose() {
        closeClickListener?.onCloseClick()
    }
}
