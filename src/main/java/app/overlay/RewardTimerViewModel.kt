/*
 * Keeps the home screen's remaining-time text and a single active overlay as StateFlows. The text
 * comes from the stored lifetime timer in seconds, but it is pinned to zero for premium users and
 * for some active referral rewards. grantInitialReward stores the initial reward in preferences
 * and raises a time-reward overlay. showOverlay skips a kind that is already showing. The trailing
 * members are aliases that forward to these.
 */
package app.overlay

import android.util.Log
import androidx.lifecycle.ViewModel
import app.config.BillingUtils
import com.example.safevpn.core.referral.data.ReferralRewardStatus
import com.example.safevpn.data.Preferences.SharedPreference
import kind.OverlayKind
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import app.navigation.NavigationHelper
import prefs.PreferenceHolder
import java.util.Locale

class RewardTimerViewModel(
    val preferences: SharedPreference
) : ViewModel() {

    val timerState = MutableStateFlow("00:00:00")
    val timerFlow = timerState.asStateFlow()

    private val _overlayState = MutableStateFlow<ActiveOverlayEntry?>(null)
    val overlayFlow = _overlayState.asStateFlow()

    private val lock = Any()

    /**
     * init fills the text once; it changes only when something assigns timerState again.
     */
    init {
        Log.d("NEW_UI_VIEWMODEL", "viewmodel init: ")
        timerState.update { formatRemainingTime() }
    }

    fun grantInitialReward() {
        if (!BillingUtils.isPremium && !preferences.initialTimeRewardGiven) {
            val isAlreadyShowing = overlayFlow.value?.kind is OverlayTimeReward
            // An initialRewardMinutes value of -1 means the reward has not yet been granted. Any
            // other value, or a reward overlay already up, stops a second grant.
            if (isAlreadyShowing || preferences.initialRewardMinutes != -1) return

            // lifeTimeTimer holds seconds, so 30 minutes becomes 1800.
            preferences.lifeTimeTimer = NavigationHelper.initialRewardMinutes * 60
            preferences.initialRewardMinutes = NavigationHelper.initialRewardMinutes
            showOverlay(OverlayTimeReward(NavigationHelper.initialRewardText))
        }
    }

    /** Show overlay (ignore duplicate if already showing same kind) */
    fun showOverlay(kind: OverlayKind) {
        synchronized(lock) {
            // Kinds are compared with equals, so an equal kind already showing keeps its requestId
            // and nothing new is emitted.
            if (_overlayState.value?.kind == kind) return
            _overlayState.value = ActiveOverlayEntry(
                requestId = System.nanoTime(),
                kind = kind
            )
        }
    }

    /** Dismiss overlay */
    fun dismissOverlay() {
        synchronized(lock) {
            _overlayState.value = null
        }
    }

    fun formatRemainingTime(): String {
        if (BillingUtils.isPremium) return "00:00:00"

        val referralReward = PreferenceHolder.preference.getReferralReward
        if (referralReward.id != 0 && referralReward.rewardStatus == ReferralRewardStatus.ACTIVE.ordinal) {
            // Active referral rewards with ids 2 to 6 show zero time, like premium. Other ids fall
            // through to the timer.
            if (referralReward.id in 2..6) return "00:00:00"
        }

        val total = preferences.lifeTimeTimer
        // Example: 3725 seconds gives 3725/3600 = 1 hour, 125/60 = 2 minutes and 5 seconds, which
        // prints as 01:02:05.
        val hours = total / 3600
        val minutes = (total % 3600) / 60
        val seconds = total % 60
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, seconds)
    }

    /** Clears the overlay once its dialog is gone (the dismiss listeners call this). */
    fun reset() = dismissOverlay()

    /** The home guide has finished: the initial reward it held back is granted now. */
    fun onGuideCompleted() = grantInitialReward()

    // Under the names the new home's collectors use (app/ui/callbacks/NewUi*, RefreshHomeCoroutine).
    val preference: SharedPreference get() = preferences
    val overlayHolder get() = overlayFlow
    val overlayState get() = overlayFlow
    fun getHomeState() = timerFlow
    fun reload() = reset()
}
