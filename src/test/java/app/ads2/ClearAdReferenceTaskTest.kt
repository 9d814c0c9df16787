/*
 * Checks that each of ClearAdReferenceTask's two clearing lambdas empties only its own
 * RewardedAdManager slot: clearAdReference the main rewardedAd, clearHighFloorAdReference the
 * fallbackAd. The test fills both statics, runs one lambda, checks that the other slot still holds
 * the very same instance, then refills and repeats the other way round.
 */
package app.ads2

import android.app.Activity
import com.google.android.libraries.ads.mobile.sdk.rewarded.OnUserEarnedRewardListener
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdEventCallback
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ClearAdReferenceTaskTest {
    /**
     * A do-nothing RewardedAd; each call makes a distinct object, so assertSame can tell the main
     * ad from the high-floor one.
     */
    private fun ad() = object : RewardedAd {
        override var adEventCallback: RewardedAdEventCallback? = null
        override fun show(activity: Activity, onUserEarnedRewardListener: OnUserEarnedRewardListener) {}
    }

    @Test
    fun kindZeroDropsOnlyTheMainAd_otherKindsOnlyTheHighFloorAd() {
        val main = ad()
        val highFloor = ad()
        RewardedAdManager.rewardedAd = main
        RewardedAdManager.fallbackAd = highFloor

        ClearAdReferenceTask.clearAdReference.invoke()
        assertNull(RewardedAdManager.rewardedAd)
        assertSame(highFloor, RewardedAdManager.fallbackAd)

        RewardedAdManager.rewardedAd = main
        ClearAdReferenceTask.clearHighFloorAdReference.invoke()
        assertNull(RewardedAdManager.fallbackAd)
        assertSame(main, RewardedAdManager.rewardedAd)
        // RewardedAdManager's slots are statics that outlive the test, so the slot still filled is
        // emptied for the tests after it.
        RewardedAdManager.rewardedAd = null
    }
}
