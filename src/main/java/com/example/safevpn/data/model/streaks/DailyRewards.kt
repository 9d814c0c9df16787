/*
 * Builds the fixed list of daily streak rewards, with the text read from Android string resources
 * and an icon for each day. Each description is formatted with that day's reward string as its
 * argument, so the reward text appears inside the description.
 */
package com.example.safevpn.data.model.streaks

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.DrawableRes
import com.example.safevpn.R

/**
 * One reward entry: its streak day, its heading, its already-formatted description, and a drawable
 * resource id for its icon.
 */
data class DailyRewards(
    val day: Int,
    val streakHeading: String,
    val streakDescription: String,
    @DrawableRes val streakIcon: Int
) {
    /**
     * Builds a new list on every call instead of caching one, so the strings come from whichever
     * Context is passed in. Callers such as UserStreak.getMappedReward rebuild the list on each
     * lookup.
     */
    companion object {
        /**
         * The lint suppression covers the formatted getString calls that pass the reward text as
         * an argument. The list holds days 1 to 7 and then 14, so a lookup for days 8 to 13, or
         * for any day not listed, finds nothing. For example, day 4 gives the streak_eggplant
         * icon, with the day 4 reward text placed in its description.
         */
        @SuppressLint("StringFormatInvalid")
        fun getStreakRewards(context: Context): List<DailyRewards> = listOf(
            DailyRewards(
                1,
                context.getString(R.string.day_1_streak_heading),
                context.getString(
                    R.string.day_1_streak_description,
                    context.getString(R.string.day_1_streak_reward)
                ),
                R.drawable.streak_mystery_gift
            ),
            DailyRewards(
                2,
                context.getString(R.string.day_2_streak_heading),
                context.getString(
                    R.string.day_2_streak_description,
                    context.getString(R.string.day_2_streak_reward)
                ),
                R.drawable.streak_honey_jar
            ),
            DailyRewards(
                3,
                context.getString(R.string.day_3_streak_heading),
                context.getString(
                    R.string.day_3_streak_description,
                    context.getString(R.string.day_3_streak_reward)
                ),
                R.drawable.streak_honey_drop
            ),
            DailyRewards(
                4,
                context.getString(R.string.day_4_streak_heading),
                context.getString(
                    R.string.day_4_streak_description,
                    context.getString(R.string.day_4_streak_reward)
                ),
                R.drawable.streak_eggplant
            ),
            DailyRewards(
                5,
                context.getString(R.string.day_5_streak_heading),
                context.getString(
                    R.string.day_5_streak_description,
                    context.getString(R.string.day_5_streak_reward)
                ),
                R.drawable.streak_lightning
            ),
            DailyRewards(
                6,
                context.getString(R.string.day_6_streak_heading),
                context.getString(
                    R.string.day_6_streak_description,
                    context.getString(R.string.day_6_streak_reward)
                ),
                R.drawable.streak_crown
            ),
            DailyRewards(
                7,
                context.getString(R.string.day_7_streak_heading),
                context.getString(
                    R.string.day_7_streak_description,
                    context.getString(R.string.day_7_streak_reward)
                ),
                R.drawable.streak_gem
            ),
            DailyRewards(
                14,
                context.getString(R.string.day_14_streak_heading),
                context.getString(
                    R.string.day_14_streak_description,
                    context.getString(R.string.day_14_streak_reward)
                ),
                R.drawable.streak_complete
            )
        )
    }
}
