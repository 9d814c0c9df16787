/*
 * Tests the referral count and the reward tiers against the local ReferralServer. In the first
 * test another device redeems this device's code over HTTP. Reopening the referral card then shows
 * the count, selects the first tier's step and opens a reward sheet. Its button activates reward 1
 * for 30 minutes, adds the time to lifeTimeTimer and marks only the first of seven tiers as
 * claimed. In the second test the server is reloaded with no accounts, so the count request fails
 * with a toast and an error sheet. Reloading with the account at count 2 and tapping the sheet's
 * button fetches the count again.
 */
package com.example.safevpn.ui.fragment.referral

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.safevpn.R
import com.example.safevpn.core.referral.data.ReferralRewardStatus
import com.example.safevpn.core.referral.data.ReferralRewardsModel
import com.example.safevpn.core.referral.data.RewardClaimStatus
import com.example.safevpn.data.Preferences.SharedPreference
import app.referral.ui.ReferralRewardsAdapter
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import servers.ReferralServer

/** Job: the referral count and the reward tiers; claim the reward the count allows; the reward timer. */
@RunWith(RobolectricTestRunner::class)
class ReferralRewardsTest {
    @Test
    fun aFriendsRedeemRaisesTheCountToTheFirstTierWhoseRewardIsClaimedAndTimed() {
        val activity = startProgram()
        val code = openReferral(activity).text.toString()
        // Going back to settings puts the referral card there to tap again, which asks the server
        // for the updated count.
        activity.onBackPressedDispatcher.onBackPressed()
        idle(3)
        // The friend's redeem is sent straight to the server; 200 means it was accepted.
        assertEquals(200, redeemAs("friend-1", code))

        activity.findViewById<View>(R.id.referrerCard).performClick()
        val count = { activity.findViewById<TextView>(R.id.referralCountTv)?.text?.toString() }
        assertTrue(waitFor { count() == activity.getString(R.string.invite_friends_referral_success, 1L) })
        assertTrue(activity.findViewById<View>(R.id.rewardStep1).isSelected)
        assertFalse(activity.findViewById<View>(R.id.rewardStep2).isSelected)

        // The reward sheet is the newest dialog once the count reaches the first tier.
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.isShowing)
        val tier1 = ReferralRewardsModel.getReferralRewardsData(activity)[0]
        assertTrue(sheet.findViewById<TextView>(R.id.sheetTitle).text.contains(tier1.rewardDescription))
        // Read before the claim, so the added time can be measured.
        val before = SharedPreference(activity).lifeTimeTimer
        sheet.findViewById<View>(R.id.rewardSheetBackHome).performClick()
        idle(3)

        val reward = SharedPreference(activity).getReferralReward
        assertEquals(1, reward.id)
        assertEquals(ReferralRewardStatus.ACTIVE.ordinal, reward.rewardStatus)
        // The reward lasts 30 minutes, with 1000 ms allowed for time passing between the two
        // timestamps.
        assertEquals(TimeUnit.MINUTES.toMillis(30).toDouble(), (reward.endTime - reward.startTime).toDouble(), 1000.0)
        val time = SharedPreference(activity).lifeTimeTimer
        // lifeTimeTimer counts seconds: the claim adds 30 * 60 = 1800, less 5 seconds of slack.
        assertTrue("$before -> $time", time >= before + 30 * 60 - 5)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.minutesTimerCard).visibility)
        // The hours field shows whole hours, so 5400 seconds shows "1".
        assertEquals((time / 3600).toString(), activity.findViewById<TextView>(R.id.hrs).text.toString())

        activity.findViewById<View>(R.id.shareToClain).performClick()
        idle(5)
        assertEquals(R.id.referralRewardsFragment, activity.navController.currentDestination?.id)
        val list = (activity.findViewById<RecyclerView>(R.id.rewardsRecyclerView).adapter as ReferralRewardsAdapter).items
        // The adapter's list can hold items of other types, so only the tier models are kept and
        // counted.
        val tiers = list.filterIsInstance<ReferralRewardsModel>()
        assertEquals(7, tiers.size)
        // Only the first tier, the one just claimed, is CLAIMED; the other six stay UNCLAIMED.
        assertEquals(listOf(RewardClaimStatus.CLAIMED) + List(6) { RewardClaimStatus.UNCLAIMED }, tiers.map { it.rewardClaimStatus })
    }

    @Test
    fun countOfACodeTheServerNoLongerHoldsShowsTheServersMessageAndTheErrorSheetRetries() {
        val activity = startProgram()
        val code = openReferral(activity).text.toString()
        activity.onBackPressedDispatcher.onBackPressed()
        idle(3)
        // Loading an empty account list makes the server no longer know this device's code.
        val lost = File.createTempFile("referral", ".json").apply { writeText("{\"accounts\": []}"); deleteOnExit() }
        ReferralServer.load(lost)

        ShadowToast.reset()
        activity.findViewById<View>(R.id.referrerCard).performClick()
        assertTrue(waitFor { ShadowToast.shownToastCount() > 0 })
        assertEquals("Invalid referral code", ShadowToast.getTextOfLatestToast())
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.isShowing && sheet.findViewById<View>(R.id.errorSheetRetry) != null)

        // Restores this device's uuid and code with a count of 2, so a successful refetch shows 2
        // instead of the earlier state.
        ReferralServer.load(File.createTempFile("referral", ".json").apply {
            writeText("""{"accounts": [{"uuid": "${SharedPreference(activity).uuid}", "package_name": "com.example.safevpn",
                "referral_code": "$code", "count": 2}]}""")
            deleteOnExit()
        })
        // The sheet's first button (ErrorDialogBinding.backHome) asks for the count again.
        sheet.findViewById<View>(R.id.errorSheetBackHome).performClick()
        val count = { activity.findViewById<TextView>(R.id.referralCountTv)?.text?.toString() }
        assertTrue(waitFor { count() == activity.getString(R.string.invite_friends_referral_success, 2L) })
    }
}
