// Stand-in for an ad SDK's holder of the last dialog context: only the members this code calls.
package app.dialog

import android.content.Context
import java.lang.ref.WeakReference

object DialogContextHolder {
    var contextRef: WeakReference<Context>? = null
}
