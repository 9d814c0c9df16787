/*
 * The states a day's streak reward can take; UserStreak defaults to NONE.
 */
package com.example.safevpn.data.model.streaks

enum class RewardStatus {
    CLAIMED,
    READY,
    TOMORROW,
    NONE
}
