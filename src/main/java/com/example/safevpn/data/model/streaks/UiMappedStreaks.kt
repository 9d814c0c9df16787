/*
 * Pairs a user's streak state and current day with that day's reward.
 */
package com.example.safevpn.data.model.streaks

data class UiMappedStreaks(
    val streakInfo: UserStreak,
    val currentDay: Int,
    val rewardInfo: DailyRewards
)
