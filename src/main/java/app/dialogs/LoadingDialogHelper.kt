package app.dialogs

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ProgressBar

/**
 * The one loading dialog shown while a rewarded ad loads. onDismissed runs whenever it goes away,
 * whether the ad flow dismisses it or the activity does.
 */
object LoadingDialogHelper {
    var dialog: Dialog? = null

    fun show(activity: Activity, onDismissed: () -> Any?) {
        dismiss()
        // No dialog is attached to an activity that is going away.
        if (activity.isFinishing || activity.isDestroyed) return
        val loading = Dialog(activity).apply {
            setContentView(ProgressBar(activity))
            setCancelable(false)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setOnDismissListener { onDismissed() }
        }
        dialog = loading
        try {
            loading.show()
        } catch (e: Exception) {
            dialog = null
        }
    }

    fun dismiss() {
        val current = dialog ?: return
        dialog = null
        runCatching { if (current.isShowing) current.dismiss() }
    }
}
