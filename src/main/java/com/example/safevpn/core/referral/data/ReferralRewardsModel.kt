/*
 * Builds a fixed, ordered list of seven referral reward tiers, each pairing an invite threshold
 * with localized heading and description text and starting as UNCLAIMED. The Context is needed
 * because the strings are resolved at call time, so the list follows the current configuration and
 * must be rebuilt to pick up a locale change. The thresholds rise in list order: 1, 3, 5, 7, 10,
 * 15, 20. Nothing is cached, so each call returns new instances.
 */
package com.example.safevpn.core.referral.data

import com.example.safevpn.R
import android.content.Context

/**
 * All fields are val, so marking a tier claimed means creating a new instance with copy().
 */
data class ReferralRewardsModel(
    val id: Int,
    val inviteCount: Int,
    val rewardHeading: String,
    val rewardDescription: String,
    val rewardClaimStatus: RewardClaimStatus
) {
    /**
     * Factory kept in the companion so the tier table is built without an existing instance.
     */
    companion object {
        // Headings and descriptions come from string resources referenced by raw id
        fun getReferralRewardsData(context: Context): List<ReferralRewardsModel> {
            // The first tier uses its own heading resource but still passes 1 as the format
            // argument.
            val reward1 = ReferralRewardsModel(
                id = 1,
                inviteCount = 1,
                rewardHeading = context.getString(R.string.referral_reward_first_heading, 1),
                rewardDescription = context.getString(R.string.referral_reward_1_description),
                rewardClaimStatus = RewardClaimStatus.UNCLAIMED
            )
            // Tiers 2 to 7 share one heading format filled with their invite count, so here it
            // receives 3.
            val reward2 = ReferralRewardsModel(
                id = 2,
                inviteCount = 3,
                rewardHeading = context.getString(R.string.referral_reward_heading, 3),
                rewardDescription = context.getString(R.string.referral_reward_2_description),
                rewardClaimStatus = RewardClaimStatus.UNCLAIMED
            )
            val reward3 = ReferralRewardsModel(
                id = 3,
                inviteCount = 5,
                rewardHeading = context.getString(R.string.referral_reward_heading, 5),
                rewardDescription = context.getString(R.string.referral_reward_3_description),
                rewardClaimStatus = RewardClaimStatus.UNCLAIMED
            )
            val reward4 = ReferralRewardsModel(
                id = 4,
                inviteCount = 7,
                rewardHeading = context.getString(R.string.referral_reward_heading, 7),
                rewardDescription = context.getString(R.string.referral_reward_4_description),
                rewardClaimStatus = RewardClaimStatus.UNCLAIMED
            )
            val reward5 = ReferralRewardsModel(
                id = 5,
                inviteCount = 10,
                rewardHeading = context.getString(R.string.referral_reward_heading, 10),
                rewardDescription = context.getString(R.string.referral_reward_5_description),
                rewardClaimStatus = RewardClaimStatus.UNCLAIMED
            )
            val reward6 = ReferralRewardsModel(
                id = 6,
                inviteCount = 15,
                rewardHeading = context.getString(R.string.referral_reward_heading, 15),
                rewardDescription = context.getString(R.string.referral_reward_6_description),
                rewardClaimStatus = RewardClaimStatus.UNCLAIMED
            )
            val reward7 = ReferralRewardsModel(
                id = 7,
                inviteCount = 20,
                rewardHeading = context.getString(R.string.referral_reward_heading, 20),
                rewardDescription = context.getString(R.string.referral_reward_7_description),
                rewardClaimStatus = RewardClaimStatus.UNCLAIMED
            )
            // Ids run 1 to 7 and equal list position plus one, so a tier with id 4 sits at index
            // 3.
            return listOf(
                reward1,
                reward2,
                reward3,
                reward4,
                reward5,
                reward6,
                reward7
            )
        }
    }
}
