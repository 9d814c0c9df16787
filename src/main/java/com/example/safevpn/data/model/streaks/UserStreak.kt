/*
 * Stores a user's streak day, last claim time, date and reward status.
 */
package com.example.safevpn.data.model.streaks

import android.content.Context

data class UserStreak(
    val day: Int,
    val lastClaimedTime: Long,
    val currentDate: String,
    val rewardStatus: RewardStatus = RewardStatus.NONE
) {

    /**
     * Rebuilds the reward list on every call and returns null when no entry matches, for example
     * day 10.
     */
    fun getMappedReward(day: Int, context: Context) : DailyRewards? {
        val rewards = DailyRewards.getStreakRewards(context)
        return rewards.find { it.day == day }
    }

}
