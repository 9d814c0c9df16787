// Stand-in for an ad SDK's view utilities: only the members this code calls.
package viewtools

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

object UiThread {
    /** Runs [action] now on the main thread, or posts it there. */
    @JvmStatic
    fun run(action: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) action.run() else Handler(Looper.getMainLooper()).post(action)
    }
}

object ViewCleaner {
    /** Drops what the view shows: a group's children, an image's drawable. */
    @JvmStatic
    fun clear(view: View?) {
        when (view) {
            is ViewGroup -> view.removeAllViews()
            is ImageView -> view.setImageDrawable(null)
        }
    }
}

/** One view action; kind 1 clears the view. */
class ViewAction(private val kind: Int, private val view: View) : Runnable {
    override fun run() {
        if (kind == 1) ViewCleaner.clear(view)
    }
}
