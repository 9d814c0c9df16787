// Stand-in for an ad SDK's placeholder display helper: only the members this code calls.
package app.contextutil

import android.content.Context
import app.creativedata.PlaceholderData
import app.dialog.DialogContextHolder
import java.lang.ref.WeakReference

object ContextUtils {
    /** The placeholder last shown. */
    var shownData: PlaceholderData? = null

    fun showPlaceholder(context: Context, data: PlaceholderData) {
        DialogContextHolder.contextRef = WeakReference(context)
        shownData = data
    }
}
