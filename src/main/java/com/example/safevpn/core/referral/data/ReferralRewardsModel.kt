package com.example.safevpn.core.referral.data

import android.content.Context

data class ReferralRewardsModel(
    val id: Int,
    val inviteCount: Int,
    val rewardHeading: String,
    val rewardDescription: String,
    val rewardClaimStatus: RewardClaimStatus
) {
    /**
     * Every call builds a fresh list, so no claimed state carries over between calls.
     */
    companion object {
        // Headings and descriptions come from string resources referenced by raw id
        fun getReferralRewardsData(context: Context): List<ReferralRewardsModel> {
            // The first tier uses its own heading resource. The other six share one heading,
            // formatted with their invite count.
            val reward1 = ReferralRewardsModel(
                id = 1,
                inviteCount = 1,
                rewardHeading = context.getString(2132017877, 1),
                rewardDescription = context.getString(2132018278),
                rewardClaimStatus = RewardClaimStatus.UNCLAIMED
            )
            // Each id equals its position in the returned list plus one, so reward2 is at index 1.
            val reward2 = ReferralRewardsModel(
                id = 2,
                inviteCount = 3,
                rewardHeading = context.getString(2132017882, 3),
                rewardDescription = context.getString(2132018281),
                rewardClaimStatus = RewardClaimStatus.UNCLAIMED
            )
            val reward3 = ReferralRewardsModel(
                id = 3,
                inviteCount = 5,
                rewardHeading = context.getString(2132017882, 5),
                rewardDescription = context.getString(2132018284),
                rewardClaimStatus = RewardClaimStatus.UNCLAIMED
            )
            val reward4 = ReferralRewardsModel(
                id = 4,
                inviteCount = 7,
                rewardHeading = context.getString(2132017882, 7),
                rewardDescription = context.getString(2132018287),
                rewardClaimStatus = RewardClaimStatus.UNCLAIMED
            )
            val reward5 = ReferralRewardsModel(
                id = 5,
                inviteCount = 10,
                rewardHeading = context.getString(2132017882, 10),
                rewardDescription = context.getString(2132018290),
                rewardClaimStatus = RewardClaimStatus.UNCLAIMED
            )
            val reward6 = ReferralRewardsModel(
                id = 6,
                inviteCount = 15,
                rewardHeading = context.getString(2132017882, 15),
                rewardDescription = context.getString(2132018293),
                rewardClaimStatus = RewardClaimStatus.UNCLAIMED
            )
            val reward7 = ReferralRewardsModel(
                id = 7,
                inviteCount = 20,
                rewardHeading = context.getString(2132017882, 20),
                rewardDescription = context.getString(2132018296),
                rewardClaimStatus = RewardClaimStatus.UNCLAIMED
            )
            // Tiers run in ascending inviteCount (1, 3, 5, 7, 10, 15, 20). So 8 invites has passed
            // the first four tiers, with 10 needed for the next.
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
