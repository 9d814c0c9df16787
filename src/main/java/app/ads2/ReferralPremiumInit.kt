/*
 * Decides at startup whether the user gets premium from a referral reward or a three-hour streak,
 * and otherwise starts billing, acting only when the activity is MainActivity. A stored referral
 * reward (id not -1) is checked for expiry and cleared once it has passed its end time. An
 * unexpired reward with id 7 grants premium and returns early. Otherwise an activated streak
 * grants premium while it is still inside its window; if the window has passed, billing is
 * initialized and the streak flag is reset.
 */
package app.ads2

import android.app.Activity
import android.util.Log
import app.config.BillingUtils
import prefs.PreferenceHolder
import app.support.AppUtils
import com.example.safevpn.core.referral.data.ReferralRewardStatus
import com.example.safevpn.data.Preferences.SharedPreference
import com.example.safevpn.ui.activity.MainActivity

suspend fun initializePremium(
    context: Activity,
    preferences: SharedPreference
) {
    if (context is MainActivity) {
        val sdkInitialized = SdkInitManager.sdkInitialized
        val referralReward = PreferenceHolder.preference.getReferralReward
        Log.d("Referral_TAG", "initializePremium: reward is $referralReward")
        var endTimeOver = false
        if (referralReward.id != -1) {
            context.logAnalyticsEvent("referral_main_act_ongoing_reward_${referralReward.id}")
            // Read the stored reward again to check whether it has expired
            val currentReward = PreferenceHolder.preference.getReferralReward
            // Expiry needs a nonzero end time, ACTIVE status stored as its enum ordinal, and the
            // current time past the end; for example, endTime 1000 at a current time of 1500
            // expires, while endTime 0 never does.
            endTimeOver = if (currentReward.endTime != 0L && currentReward.rewardStatus == ReferralRewardStatus.ACTIVE.ordinal && System.currentTimeMillis() > currentReward.endTime) {
                if (currentReward.id == 5 || currentReward.id == 6) {
                    PreferenceHolder.preference.setPremiumRewardedServer("", 0)
                }
                PreferenceHolder.preference.clearReferralReward()
                true
            }else{
                false
            }
            Log.d("Referral_TAG", "initializePremium: current time ${System.currentTimeMillis()} and is time passed end $endTimeOver")
            context.logAnalyticsEvent("is_time_pass_prev_refer_reward_$endTimeOver")
            // An unexpired reward with id 7 grants premium outright, skipping both the streak
            // check and billing initialization.
            if(!endTimeOver && referralReward.id == 7){
                BillingUtils.isPremium = true
                preferences.setPremium(true)

                return
            }

        }
        context.logAnalyticsEvent("referral_main_act_no_ongoing_reward")


        val (isActivated, enableTime) = preferences.isStreak3hrsPremiumActivated()
        if (isActivated && enableTime != 0L) {
            val currentTime = System.currentTimeMillis()
            val isWithin3hrs = AppUtils.isWithinHourWindow(0,3,currentTime, enableTime)
            if (isWithin3hrs) {
                context.logAnalyticsEvent("user_currently_in_streak_premium_3_hrs")
                BillingUtils.isPremium = true
                preferences.setPremium(true)
            } else {
                BillingUtils.initBilling(context)
                preferences.setStreak3hrsPremiumActivated(false, 0L)
            }
        } else {
            BillingUtils.initBilling(context)

        }
    }
}
