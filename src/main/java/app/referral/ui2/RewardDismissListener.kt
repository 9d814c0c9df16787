/*
 * Grants a time-limited referral reward when the reward bottom sheet is dismissed with a milestone
 * invite count of 1, 3, 5, 7, 10, 15 or 20; any other count only logs. For a milestone, it looks
 * up the reward model for that count and saves an active ReferralRewards whose expiry depends on
 * the count. It then records the count as the last reward sheet and reads the stored reward back.
 * If that reward is active and its id is not -1, the id goes to ReferralCallbacks kind 2, and
 * finally the fragment's referral timer is refreshed.
 */
package app.referral.ui2

import android.content.DialogInterface
import com.example.safevpn.core.referral.data.ReferralRewardStatus
import com.example.safevpn.core.referral.data.ReferralRewards
import com.example.safevpn.core.referral.data.ReferralRewardsModel
import com.example.safevpn.ui.fragment.referral.ReferralFragment
import java.util.concurrent.TimeUnit
import prefs.PreferenceHolder

/**
 * Dismiss listener for the reward bottom sheet.
 *
 * For milestone invite counts it saves a [ReferralRewards], records the last
 * reward bottom sheet, passes the active reward id to [ReferralCallbacks] and
 * refreshes the referral timer.
 */
class RewardDismissListener(
    val inviteCount: Long,
    val fragment: ReferralFragment,
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?): Unit {
        fragment.logEvent(event = "success_bs_dismiss_referral")
        fragment.logEvent(event = "user_earned_reward_" + inviteCount)
        // Long.toInt keeps only the low 32 bits, so the milestone test works on that truncated
        // count.
        val bsIndex: Int =
            inviteCount.toInt()
        if ((((bsIndex == 1)
                || (bsIndex == 3))
                || (bsIndex == 5))
            || (bsIndex == 7)
            || (bsIndex == 10)
            || (bsIndex == 15)
            || (bsIndex == 20)
        ) {
            val rewardsList =
                ReferralRewardsModel.getReferralRewardsData(fragment.requireContext())
            var rewardData:
                ReferralRewardsModel? = null
            // The first model whose inviteCount equals the milestone is used. If none matches,
            // nothing is saved, but the steps after the lookup still run.
            val iterator: Iterator<ReferralRewardsModel> = rewardsList.iterator()
            while (iterator.hasNext()) {
                val element: ReferralRewardsModel = iterator.next()
                val it: ReferralRewardsModel =
                    element
                if (it.inviteCount == bsIndex) {
                    rewardData = element
                    break
                }
            }
            if (rewardData != null) {
                // Lifetimes are 30 minutes for 1, one day for 3 and 5, two days for 7, three for
                // 10, five for 15 and seven for 20. For example, a count of 7 dismissed at time T
                // expires at T + 172,800,000 ms.
                val rewardExpirationDate: Long =
                    if (rewardData.inviteCount == 3) {
                        System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1)
                    } else {
                        if (rewardData.inviteCount == 5) {
                            System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1)
                        } else {
                            if (rewardData.inviteCount == 7) {
                                System.currentTimeMillis() + TimeUnit.DAYS.toMillis(2)
                            } else {
                                if (rewardData.inviteCount == 10) {
                                    System.currentTimeMillis() + TimeUnit.DAYS.toMillis(3)
                                } else {
                                    if (rewardData.inviteCount == 15) {
                                        System.currentTimeMillis() + TimeUnit.DAYS.toMillis(5)
                                    } else {
                                        if (rewardData.inviteCount == 20) {
                                            System.currentTimeMillis() + TimeUnit.DAYS.toMillis(7)
                                        } else {
                                            var expiration: Long = 0
                                            if (rewardData.inviteCount == 1) {
                                                expiration = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(30)
                                            }
                                            expiration
                                        }
                                    }
                                }
                            }
                        }
                    }
                // Saved with the current time as its start and ACTIVE as its status.
                PreferenceHolder.preference
                    .saveReferralReward(
                        ReferralRewards(
                            rewardData.id,
                            System.currentTimeMillis(),
                            rewardExpirationDate,
                            ReferralRewardStatus.ACTIVE,
                        )
                    )
            }
            // Recorded for every milestone count, even when no reward model matched.
            fragment.preference.lastRewardBottomSheet = bsIndex
            fragment.logEvent(event = "referral_reward_preference_set")
            val activateReward =
                ReferralCallbacks(fragment, 2)
            // Read back from preferences, so when nothing was saved above this may be a reward
            // stored earlier.
            var rewardData2: ReferralRewards = PreferenceHolder.preference.getReferralReward
            if (rewardData2.rewardStatus
                == ReferralRewardStatus.ACTIVE.ordinal
                && rewardData2.id != -1
            ) {
                // With kind 2, ReferralCallbacks takes its Int branch. A reward id from 1 to 7
                // runs that id's handler, and any other id does nothing.
                activateReward.invoke(rewardData2.id)
            }
            fragment.updateReferralTimer()
        }
    }
}
