/*
 * Checks that RewardTimerViewModel.grantInitialReward gives a free user initialRewardMinutes of
 * time, stored as seconds in lifeTimeTimer, and shows an OverlayTimeReward overlay. A second call
 * must change neither the timer nor the overlay.
 */
package app.overlay

import app.config.BillingUtils
import app.navigation.NavigationHelper
import com.example.safevpn.data.Preferences.SharedPreference
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import prefs.PreferenceHolder

@RunWith(RobolectricTestRunner::class)
class RewardTimerViewModelTest {
    @Test
    fun freeUserGetsTheInitialRewardOnce() {
        val prefs = SharedPreference(RuntimeEnvironment.getApplication())
        PreferenceHolder.preference = prefs
        BillingUtils.isPremium = false
        NavigationHelper.initialRewardMinutes = 30
        val model = RewardTimerViewModel(prefs)

        model.grantInitialReward()
        // 30 minutes × 60 = 1800 seconds.
        assertEquals(1800, prefs.lifeTimeTimer)
        assertEquals(OverlayTimeReward(NavigationHelper.initialRewardText), model.overlayFlow.value?.kind)

        // Already granted: the time used up since stays used up.
        model.dismissOverlay()
        // The timer is lowered to 10, as if time had been used, so the second grant can be shown
        // not to top it up.
        prefs.lifeTimeTimer = 10
        model.grantInitialReward()
        assertEquals(10, prefs.lifeTimeTimer)
        // The overlay stays empty after dismissOverlay, since the refused second grant posts none.
        assertEquals(null, model.overlayFlow.value)
    }
}
