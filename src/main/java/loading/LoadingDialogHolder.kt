package loading

import android.app.Dialog

/** The loading dialog shown while an app open ad loads; null when none is up. */
object LoadingDialogHolder {
    var dialog: Dialog? = null
}
