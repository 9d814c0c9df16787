package app.helpers

import ads.InterstitialAdManager
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import com.example.safevpn.R

/**
 * The loading dialog shown around full-screen ad loads, and the remote-config state the ad flow
 * reads: whether NavigationHelper holds fetched values or its built-in defaults.
 */
object ActivityHelper {
    private var loader: Dialog? = null

    /** True once fetched remote values were written to NavigationHelper; false on the defaults. */
    var remoteConfigApplied = false
        private set

    /** Context of the last config apply, the one that screens opened afterwards read from. */
    var configContext: Context? = null
        private set

    fun showLoader(activity: Activity, message: String) {
        hideLoader()
        if (activity.isFinishing || activity.isDestroyed) return
        val dialog = Dialog(activity).apply {
            setContentView(R.layout.progress_dialog)
            setCancelable(false)
            window?.setBackgroundDrawable(ColorDrawable(Color.parseColor("#80000000")))
        }
        loader = dialog
        try {
            dialog.show()
        } catch (e: Exception) {
            loader = null
        }
    }

    fun showLoading(activity: Activity, message: String) = showLoader(activity, message)

    fun hideLoader() {
        val dialog = loader ?: return
        loader = null
        runCatching { if (dialog.isShowing) dialog.dismiss() }
    }

    /** A full-screen ad went away (dismissed or failed to show): no ad is showing any more. */
    fun markAdClosed() {
        InterstitialAdManager.showing = false
        hideLoader()
    }

    /** The fetch was skipped or failed: NavigationHelper keeps its built-in defaults. */
    fun setDefaultConfig(context: Context) {
        remoteConfigApplied = false
    }

    fun applyConfig(context: Context) {
        configContext = context.applicationContext
    }

    /** Runs after the fetched values are written to NavigationHelper. */
    fun applyRemoteConfig(context: Context) {
        remoteConfigApplied = true
        applyConfig(context)
    }

    fun refreshRemoteState(context: Context) {
        configContext = context.applicationContext
    }
}
