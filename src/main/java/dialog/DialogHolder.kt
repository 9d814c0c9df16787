package dialog

import android.app.Dialog

/** The app's full-screen dialog currently up, if any; app open ads hold back while it shows. */
object DialogHolder {
    var dialog: Dialog? = null
}
