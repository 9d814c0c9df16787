// Stand-in for an ad SDK's MRAID utilities: only the members this code calls.
package mraidutil

import android.view.View
import android.view.ViewGroup

/** Told when an action the ad asked for (browser, calendar) is done. */
interface ActionCallback

object ViewHelpers {
    @JvmStatic
    fun removeFromParent(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }
}
