/*
 * Shows a non-cancelable full-screen loading dialog while an app open ad loads, then closes it
 * after a fixed wait if no ad has arrived. The dialog lives in LoadingDialogHolder, so this
 * function and other code reach the same instance, and any earlier dialog is cleared before a new
 * one is made.
 */
package app.ads2

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.Gravity
import loading.LoadingDialogHolder
import com.example.safevpn.R
import kotlinx.coroutines.delay

suspend fun loadingDialogJob(activity: Activity) {
    LoadingDialogHolder.dialog?.let { oldDialog ->
        val ctx = oldDialog.context
        // A dialog whose activity is finishing or destroyed is only cleared from the holder,
        // without a dismiss call.
        if (ctx is Activity && (ctx.isFinishing || ctx.isDestroyed)) {
            LoadingDialogHolder.dialog = null
            return@let
        }
        // Dismiss errors are swallowed, so a stale dialog cannot stop the new one from being
        // built.
        runCatching {
            if (oldDialog.isShowing) oldDialog.dismiss()
        }
        LoadingDialogHolder.dialog = null
    }

    if (!activity.isFinishing && !activity.isDestroyed) {
        val dialog = Dialog(activity).apply {
            setContentView(R.layout.progress_dialog)
            setCancelable(false)
            window?.setLayout(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT
            )
            window?.setBackgroundDrawable(ColorDrawable(Color.parseColor("#80000000")))
            window?.setDimAmount(0f)
            window?.setGravity(Gravity.CENTER)
        }
        // Stored before show() so the timeout branch can find it; if show() throws, the holder is
        // cleared again.
        LoadingDialogHolder.dialog = dialog
        try {
            dialog.show()
        } catch (e: Exception) {
            LoadingDialogHolder.dialog = null
        }
    }

    // Give the app open ad up to 15 seconds to load
    delay(15000L)
    // A still-null ad after the wait ends loading: the flag is reset and the dialog closed with
    // the same checks as above. If an ad did arrive, the dialog is left for other code to close.
    if (AppOpenAdManager.appOpenAd == null) {
        AppOpenAdManager.isLoading = false
        LoadingDialogHolder.dialog?.let { d ->
            val ctx = d.context
            if (ctx is Activity && (ctx.isFinishing || ctx.isDestroyed)) {
                LoadingDialogHolder.dialog = null
                return@let
            }
            runCatching {
                if (d.isShowing) d.dismiss()
            }
            LoadingDialogHolder.dialog = null
        }
        Log.w("app_open_ad_log", "AppOpen Ad load timed out")
    }
}
