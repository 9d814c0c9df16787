/*
 * A reward entry whose status is kept as an Int ordinal of ReferralRewardStatus.
 */
package com.example.safevpn.core.referral.data

class ReferralRewards (
    val id: Int,
    val startTime: Long,
    val endTime: Long,
    rewardStatus: ReferralRewardStatus
) {
    // Stored as the enum's ordinal
    val rewardStatus = rewardStatus.ordinal

    /**
     * Defaults to zero times and LOCKED, which is ordinal 0.
     */
    constructor(id: Int) : this(id, 0L, 0L, ReferralRewardStatus.LOCKED)
}
