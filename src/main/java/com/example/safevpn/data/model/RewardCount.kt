/*
 * Pairs a reward count with its redeem status; the companion object supplies one shared, fixed
 * list of reward tiers.
 */
package com.example.safevpn.data.model

data class RewardCount(
    val rewardCount: Int,
    val rewardStatus: ReferralRedeemStatus
) {
    /**
     * This is static list of referral reward details
     */
    companion object{
        /**
         * Seven tiers in ascending order (1, 3, 5, 7, 10, 15, 20), all starting UNSELECTED;
         * rewardStatus is a val, so a changed status needs copy() into a new list.
         */
        val redeemRewardsList  =
            listOf(
                RewardCount(1, ReferralRedeemStatus.UNSELECTED),
                RewardCount(3, ReferralRedeemStatus.UNSELECTED),
                RewardCount(5, ReferralRedeemStatus.UNSELECTED),
                RewardCount(7, ReferralRedeemStatus.UNSELECTED),
                RewardCount(10, ReferralRedeemStatus.UNSELECTED),
                RewardCount(15, ReferralRedeemStatus.UNSELECTED),
                RewardCount(20, ReferralRedeemStatus.UNSELECTED)
            )

    }
}
