package prefs

import com.example.safevpn.core.referral.data.ReferralRewardStatus
import com.example.safevpn.data.Preferences.SharedPreference

/**
 * The app-wide SharedPreference, for code that has no fragment or activity to get it from. The
 * Application sets preference when it starts.
 */
object PreferenceHolder {
    lateinit var preference: SharedPreference

    /** The stored premium flag, set by setPremium after a purchase or a premium reward. */
    fun hasActiveSubscription(): Boolean = preference.premiumUser

    /** A premium-server referral reward (id 5 or 6) is active. */
    fun isRewardActive(): Boolean = preference.getReferralReward.let {
        (it.id == 5 || it.id == 6) && it.rewardStatus == ReferralRewardStatus.ACTIVE.ordinal
    }

    /** A rewarded premium server is stored; it is cleared when its reward ends. */
    fun hasRewardPending(): Boolean = preference.getPremiumRewardedServer().first.isNotEmpty()
}
