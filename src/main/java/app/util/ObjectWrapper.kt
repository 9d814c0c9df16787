package app.util

import android.content.res.Resources
import android.util.SparseArray
import java.util.Locale
import java.util.concurrent.Executors
import app.navigation.NavigationHelper
import app.network.NetworkChecks
import app.overlay.RewardTimerViewModel
import com.example.safevpn.R
import com.example.safevpn.ui.fragment.HomeFragment

/**
 * Each member casts target to the one type it needs, so calling a member whose type the target
 * doesn't have throws ClassCastException.
 * The roles copied from library internals (window-insets padding listener, provider caching,
 * ParcelFileDescriptor channel, media track-name building and track selection, string splitting,
 * Crashlytics uncaught-exception handling, JSON object put) were removed, and so were the
 * WeakReference AdBannerView constructor and the always-throwing buildEmptyResult, which nothing
 * calls.
 */
class ObjectWrapper(val target: Any) {

    /**
     * Codes 10, 11 and 19 pick a specific target; any other code gives an empty LinkedHashMap.
     */
    constructor(type: Int) : this(
        when (type) {
            10 -> Any()
            11 -> SparseArray<Any>()
            19 -> Executors.newSingleThreadExecutor()
            else -> LinkedHashMap<Any, Any>()
        }
    )

    /**
     * A Resources target.
     */
    constructor(resources: Resources) : this(resources as Any)

    fun onFinished() {
    }

    fun onTick(seconds: Long) {
        val viewModel = this.target as RewardTimerViewModel
        // Retry until the formatted time replaces the value that was read.
        do {
            val state = viewModel.timerState
            val value = state.value
            // With 3725 seconds this gives "01:02:05". Hours are not wrapped at 24, so 90000
            // seconds gives "25:00:00".
            val formatted = String.format(
                Locale.ENGLISH,
                "%02d:%02d:%02d",
                seconds / 3600L,
                seconds % 3600L / 60L,
                seconds % 60L,
            )
        } while (!state.compareAndSet(value, formatted))
    }

    fun q() {
        val fragment = this.target as HomeFragment
        try {
            val currentEntry = NavigationHelper.findController(fragment).currentBackStackEntry
            if (currentEntry != null &&
                currentEntry.destination.id == R.id.mainMenu) {
                NavigationHelper.findController(fragment).navigate(
                    R.id.action_homeFragment_to_settingFragment,
                    null,
                    NetworkChecks.getSettingsStore(),
                )
            }
        } catch (e: Exception) {
        }
    }

    fun v() {
        val fragment = this.target as HomeFragment
        try {
            val currentEntry = NavigationHelper.findController(fragment).currentBackStackEntry
            if (currentEntry != null &&
                currentEntry.destination.id == R.id.mainMenu) {
                NavigationHelper.findController(fragment).navigate(
                    R.id.action_homeFragment_to_settingFragment,
                    null,
                    NetworkChecks.getSettingsStore(),
                )
            }
        } catch (e: Exception) {
        }
    }
}
