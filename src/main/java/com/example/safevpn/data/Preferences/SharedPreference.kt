/*
 * Keeps the app's settings and user state in one private SharedPreferences file: theme, premium
 * and trial flags, referral rewards, the chosen server, counters and one-shot flags. Getters read
 * the preference instance directly. Setters either use the single shared editor created at
 * construction and commit it synchronously, or open a fresh editor and apply it in the background.
 * Values that are not primitives are encoded: the selected server is stored as Gson JSON, and the
 * referral status is stored as an int. Some getters also write, because the one-shot flags and the
 * connection report reset themselves when they are read.
 */
package com.example.safevpn.data.Preferences

import android.content.Context
import android.content.SharedPreferences
import com.example.safevpn.core.referral.data.ReferralRewardStatus
import com.example.safevpn.core.referral.data.ReferralRewards
import com.example.safevpn.data.model.ReportData
import com.example.safevpn.data.model.serverResponse.ServerData
import com.google.gson.Gson
import java.util.UUID
import app.navigation.NavigationHelper

class SharedPreference(private val context: Context) {

    /**
     * The one instance that every member reads from and writes to; MODE_PRIVATE keeps the file
     * readable only by this app.
     */
    private val mPreference: SharedPreferences = context.getSharedPreferences(APP_PREFS_NAME, Context.MODE_PRIVATE)
    /**
     * Editor shared by all the commit-style setters. Anything put on it stays pending until some
     * setter calls commit(), and that commit then saves everything pending, including values put
     * by other methods. commit() writes synchronously on the calling thread, and its success
     * result is ignored everywhere here.
     */
    private val mPrefEditor: SharedPreferences.Editor = mPreference.edit()
    /**
     * Used only for the JSON round trip of the selected server.
     */
    val gson: Gson =Gson()

    /**
     * Only some keys are named here; many others are string literals inside their members, so a
     * key renamed in one place must be renamed wherever that literal appears.
     */
    companion object {
        private const val APP_PREFS_NAME = "SafeVPNPreference"
        private const val CONNECTION_IP = "connection_ip"
        private const val CONNECTION_COUNTRY = "connection_country"
        private const val CONNECTION_TIME = "connection_time"
        private const val LIFE_TIME = "lifetime__"
        private const val VPN_START_TIME = "vpn_start"
        private const val FIRST_TIME = "first_time"
        private const val SELECTED_SERVER = "selected_server"
    }

    /**
     * FIRST_TIME has no stored value until this runs, so firstTime reads its default of true until
     * then.
     */
    fun setFirstTimeFalse(){
        mPrefEditor.putBoolean(FIRST_TIME,false)
        mPrefEditor.commit()
    }
    fun getIsDarkModeActive(): Boolean {
        return mPreference.getBoolean("is_dark_mode_active", false)
    }

    val firstTime: Boolean
        get() {
            return mPreference.getBoolean(FIRST_TIME, true)
        }

    fun setIsDarkModeActive(isDarkModeActive: Boolean) {
        mPrefEditor.putBoolean("is_dark_mode_active", isDarkModeActive)
        mPrefEditor.commit()
    }


    val premiumRewardedServer: Pair<String, Int>
        @JvmName("premiumRewardedServer") get() = getPremiumRewardedServer()

    /**
     * Returns ("", 0) when nothing has been saved yet.
     */
    fun getPremiumRewardedServer(): Pair<String, Int> {
        val ip = mPreference.getString("premium_rewarded_server_ip", "")
        val port = mPreference.getInt("premium_rewarded_server_port", 0)
        return Pair(ip.toString(), port)
    }

    fun setPremiumRewardedServer(ip: String, port: Int) {
        mPrefEditor.putString("premium_rewarded_server_ip", ip)
        mPrefEditor.putInt("premium_rewarded_server_port", port)
        mPrefEditor.commit()
    }

    fun getIsFeedDoneConnectionReport(): Boolean {
        return mPreference.getBoolean("isFeedDoneConnectionReport", false)
    }

    fun setIsFeedDoneConnectionReport(value: Boolean) {
        mPrefEditor.putBoolean("isFeedDoneConnectionReport", value).commit()
    }

    var isInAppRatingShown : Boolean
        get() = mPreference.getBoolean("in_app_rating_shown", false)
        set(value) {
            mPrefEditor.putBoolean("in_app_rating_shown", value).commit()
        }

    var isExitRatingShown : Boolean
        get() = mPreference.getBoolean("exit_rating_shown", false)
        set(value) {
            mPrefEditor.putBoolean("exit_rating_shown", value).commit()
        }

    var isNewUiHomeGuideShown : Boolean
        get() = mPreference.getBoolean("new_ui_home_guide_shown", false)
        set(value) {
            mPrefEditor.putBoolean("new_ui_home_guide_shown", value).commit()
        }

    var canShowSpeedTestDialog : Boolean
        get() = mPreference.getBoolean("can_show_speed_test_dialog", true)
        set(value) {
            mPrefEditor.putBoolean("can_show_speed_test_dialog", value).commit()
        }


    /**
     * The flag and the start time go into one commit, so hasUserFreeTrialStarted reads them as a
     * consistent pair.
     */
    fun setUserFreeTrialStarted(isStarted: Boolean, startTime: Long) {
        mPrefEditor.putBoolean("is_free_trial_started", isStarted)
        mPrefEditor.putLong("free_trial_start_time", startTime)
        mPrefEditor.commit()
    }

    /**
     * Returns (false, 0) until setStreak3hrsPremiumActivated has run.
     */
    fun isStreak3hrsPremiumActivated() : Pair<Boolean,Long> {
        val isActivated = mPreference.getBoolean("streak_3hrs_premium_activated", false)
        val startTime = mPreference.getLong("streak_3hrs_premium_start_time", 0)
        return isActivated to startTime
    }

    fun setStreak3hrsPremiumActivated(isStarted: Boolean, startTime: Long) {
        mPrefEditor.putBoolean("streak_3hrs_premium_activated", isStarted)
        mPrefEditor.putLong("streak_3hrs_premium_start_time", startTime)
        mPrefEditor.commit()
    }

    /** Whether a premium won on the spinner is active, and the plan's view type while it is. */
    fun getIsSpinnerPremiumActive(): Pair<Boolean, Int?> {
        val active = mPreference.getBoolean("is_spinner_premium_active", false)
        // The view type is read only while the premium is active; if it is active but no type was
        // saved, the result is 0.
        return active to if (active) mPreference.getInt("spinner_premium_view_type", 0) else null
    }

    /**
     * Returns (false, 0) when no trial was ever recorded.
     */
    fun hasUserFreeTrialStarted(): Pair<Boolean,Long> {
        val isStarted = mPreference.getBoolean("is_free_trial_started", false)
        val startTime = mPreference.getLong("free_trial_start_time", 0)
        return isStarted to startTime
    }

    /**
     * The ip and the port are applied as two separate background edits through two fresh editors,
     * so nothing here ties them into one write.
     */
    fun setLatestActiveServer(ipAndPort: Pair<String,String>) {
        val editor = mPreference.edit()
        editor.putString("latest_active_server_ip", ipAndPort.first)
        editor.apply()
        val editor2 = mPreference.edit()
        editor2.putString("latest_active_server_port", ipAndPort.second)
        editor2.apply()
    }

    val uuid : String
        get() {
            return mPreference.getString("uuid", "") ?: ""
        }


    /**
     * Generates a random UUID only while none is stored, so repeated calls keep the first id.
     */
    fun setUuid() {
        if (uuid == "") {
            mPrefEditor.putString("uuid", UUID.randomUUID().toString()).commit()
        }
    }
    var referralCode: String
        get() {
            return mPreference.getString("referral_code", "") ?: ""
        }
        set(code) {
            mPrefEditor.putString("referral_code", code).commit()
        }

    /**
     * Uses a fresh editor with apply(), so its write does not depend on the shared editor.
     */
    fun remainingDataAwardedOnce(): Boolean {
        return mPreference.getBoolean("REMAINING_DATA_AWARDED_ONCE", false)
    }

    fun setRemainingDataAwardedOnce(awarded: Boolean) {
        mPreference.edit().putBoolean("REMAINING_DATA_AWARDED_ONCE", awarded).apply()
    }

    /**
     * Resets every field to the default that getReferralReward uses for a missing key: id -1, both
     * times 0, status 0, which is the first ReferralRewardStatus entry.
     */
    fun clearReferralReward() {
        mPrefEditor.putInt("referral_premium_id", -1)
        mPrefEditor.putLong("referral_premium_start_time", 0)
        mPrefEditor.putLong("referral_premium_end_time", 0)
        mPrefEditor.putInt("referral_premium_status", 0)
        mPrefEditor.commit()
    }

    var initialTimeRewardGiven: Boolean
        get() = mPreference.getBoolean("first_time_reward", false)
        set(value) {
            mPrefEditor.putBoolean("first_time_reward",value)
            mPrefEditor.commit()
        }

    /**
     * A result of -1 means no value has been set yet.
     */
    var initialRewardMinutes: Int
        get() = mPreference.getInt("initial_reward_minutes", -1)
        set(value) {
            mPrefEditor.putInt("initial_reward_minutes", value).commit()
        }

    /**
     * True if either of the two keys is true; setPremium always writes the same value to both.
     */
    val premiumUser: Boolean
        get()  {
            return mPreference.getBoolean("premium",false) || mPreference.getBoolean("is_premium",false)
        }

    fun setPremium(premium: Boolean) {
        val editor = mPreference.edit()
        editor.putBoolean("premium",premium)
        editor.putBoolean("is_premium",premium)
        editor.apply()
    }

    fun setRemainingData(value: Long) {
        val editor = mPreference.edit()
        editor.putLong("REMAINING_DATA", value)
        editor.apply()
    }

    /** The data left and the theme, as properties (the new home's state handler reads them so). */
    val remainingData: Long @JvmName("remainingDataLeft") get() = getRemainingData()
    val isDarkModeActive: Boolean get() = getIsDarkModeActive()

    /**
     * Returns 0 until setRemainingData has stored a value.
     */
    fun getRemainingData(): Long {
        return mPreference.getLong("REMAINING_DATA", 0L)
    }

    var lastSavedTime: Long
        get() {
            return mPreference.getLong("last_saved_time", 0L)
        }
        set(value) {
            mPrefEditor.putLong("last_saved_time", value).commit()
        }

    /**
     * Its key "connection_time_" differs from CONNECTION_TIME ("connection_time"), so this value
     * and the report read by getConnectionData never overlap.
     */
    var connectionTime: Long
        get() {
            return mPreference.getLong("connection_time_", 0L)
        }
        set(value) {
            mPrefEditor.putLong("connection_time_", value).commit()
        }

    fun setConnectionAnalyticsDuration(duration: Long) {
        val editor = mPreference.edit()
        editor.putLong("connection_analytics_duration", duration)
        editor.apply()
    }

    fun setConnectionAnalyticsTotalDuration(duration: Long) {
        val editor = mPreference.edit()
        editor.putLong("connection_analytics_total_duration", duration)
        editor.apply()
    }
    /**
     * Returns 0f until setTaichaiCache stores a value.
     */
    fun getTaichaiCache(): Float {
        return mPreference.getFloat("TAICHI_TROAS_CACHE", 0f)
    }

    fun setTaichaiCache(cache: Float) {
        val editor = mPreference.edit()
        editor.putFloat("TAICHI_TROAS_CACHE", cache)
        editor.apply()
    }
    /**
     * Returns 0 until setTaichaiAdCount stores a value.
     */
    fun getTaichaiAdCount(): Int {
        return mPreference.getInt("TAICHI_AD_COUNT", 0)
    }

    fun setTaichaiAdCount(count: Int) {
        val editor = mPreference.edit()
        editor.putInt("TAICHI_AD_COUNT", count)
        editor.apply()
    }


    fun setLastResetTime(time: Long) {
        val editor = mPreference.edit()
        editor.putLong("LAST_RESET_TIME", time)
        editor.apply()
    }
    /**
     * Returns 0 until setLastResetTime has run.
     */
    fun getLastResetTime(): Long {
        return mPreference.getLong("LAST_RESET_TIME", 0L)
    }

    val getReferralReward: ReferralRewards
        get() {
            // With nothing saved this yields id -1, times 0 and status 0.
            val id = mPreference.getInt("referral_premium_id", -1)
            val startTime = mPreference.getLong("referral_premium_start_time", 0)
            val endTime = mPreference.getLong("referral_premium_end_time",0)
            val status = mPreference.getInt("referral_premium_status",0)
            // The stored status is the enum's ordinal
            return ReferralRewards(id, startTime, endTime, ReferralRewardStatus.entries[status])
        }

    /**
     * All four fields go into one commit; the status is written as the int that the getter uses as
     * an index into the entries.
     */
    fun saveReferralReward(referralRewards: ReferralRewards) {
        mPrefEditor.putInt("referral_premium_id", referralRewards.id)
        mPrefEditor.putLong("referral_premium_start_time", referralRewards.startTime)
        mPrefEditor.putLong("referral_premium_end_time", referralRewards.endTime)
        mPrefEditor.putInt("referral_premium_status", referralRewards.rewardStatus)
        mPrefEditor.commit()
    }

    val selectedServer: ServerData?
        get() {
            // Returns null when no JSON is stored. Writing null through setSelectedServer stores
            // Gson's "null", and Gson parses that back to null.
            val serverJson = mPreference.getString(SELECTED_SERVER, null)
            return serverJson?.let { gson.fromJson(it, ServerData::class.java) }
        }

    fun setSelectedServer(server: ServerData?) {
        val serverJson = gson.toJson(server)
        val editor = mPreference.edit()
        editor.putString(SELECTED_SERVER, serverJson)
        editor.apply()
    }
    var lifeTimeTimer: Int
        get() {
            // The default is minutes times 60, so the stored unit is seconds.
            return mPreference.getInt(LIFE_TIME, NavigationHelper.defaultLifetimeMinutes * 60)
        } set(value) {
            val editor = mPreference.edit()
            editor.putInt(LIFE_TIME, value)
            // Stores the value again in milliseconds, clamped at 0 and computed as Long so it
            // cannot overflow Int. For example, 300 stores 300 and 300000, while -5 stores -5 and
            // 0.
            editor.putLong("remaining_time",value.toLong().coerceAtLeast(0).let { it * 1000 })
            editor.apply()
        }


    /**
     * Returns "" when nothing is stored; the type is nullable only because getString is declared
     * that way.
     */
    val lastServerSmartLocation: String?
        get() = mPreference.getString("SERVER_IP_ADDRESS", "")

    fun setLastServerSmartLocation(newValue: String) {
        mPrefEditor.putString("SERVER_IP_ADDRESS", newValue)
        mPrefEditor.commit()
    }
    var spinnerCountFetchedOnce: Boolean
        get() = mPreference.getBoolean("spinner_count_fetched_once", false)
        set(value) {
            mPrefEditor.putBoolean("spinner_count_fetched_once", value)
            mPrefEditor.commit()
        }
    var spinnerCounter: Int
        get() = mPreference.getInt("spinner_counter", 3)
        set(value) {
            mPrefEditor.putInt("spinner_counter", value)
            mPrefEditor.commit()
        }
    // Set while the user has gone from a streak to the lucky wheel; cleared when they leave it.
    var userTappedToStreak: Boolean
        get() = mPreference.getBoolean("user_tapped_to_streak", false)
        set(value) {
            mPrefEditor.putBoolean("user_tapped_to_streak", value)
            mPrefEditor.commit()
        }
    // Split tunnelling: the packages that bypass the VPN
    var bypassedApps: Set<String>
        get() = mPreference.getStringSet("bypassed_apps", null)?.toSet() ?: emptySet()
        set(value) {
            mPreference.edit().putStringSet("bypassed_apps", value).apply()
        }

    // Reads the stored connection report and resets it to its defaults
    fun getConnectionData() : ReportData {
        val ip = mPreference.getString(CONNECTION_IP,"0.0.0.0") ?: ""
        val time = mPreference.getString(CONNECTION_TIME,"0.0.0.0") ?: ""
        val country = mPreference.getString(CONNECTION_COUNTRY,"0.0.0.0") ?: ""
        val report = ReportData(ip, time, country)
        // Each reset value is committed on its own, so this costs three synchronous writes.
        mPrefEditor.putString(CONNECTION_IP,"0.0.0.0")
        mPrefEditor.commit()
        mPrefEditor.putString(CONNECTION_COUNTRY,"Auto")
        mPrefEditor.commit()
        mPrefEditor.putString(CONNECTION_TIME,"00.00.00")
        mPrefEditor.commit()
        return report
    }

    var lastRewardBottomSheet: Int
        get() = mPreference.getInt("last_reward_bottom_sheet", 0)
        set(value) {
            mPrefEditor.putInt("last_reward_bottom_sheet", value)
            mPrefEditor.commit()
        }


    fun setStartVpnTime(value: Long) {
        mPrefEditor.putLong(VPN_START_TIME, value)
        mPrefEditor.commit()
    }

    val vpnStartTime: Long
        get() {
            return mPreference.getLong(VPN_START_TIME,0)
        }


    /**
     * These generic accessors take any key, so they can read or overwrite keys that named members
     * here also use.
     */
    fun getFloat(key: String?, defaultValue: Float): Float {
        return mPreference.getFloat(key, defaultValue)
    }

    fun setFloat(key: String?, value: Float) {
        val editor = mPreference.edit()
        editor.putFloat(key, value)
        editor.apply()
    }

    fun getInt(key: String, defaultValue: Int): Int {
        return mPreference.getInt(key, defaultValue)
    }

    fun setInt(key: String, value: Int) {
        val editor = mPreference.edit()
        editor.putInt(key, value)
        editor.apply()
    }


    var language: String
        get() = mPreference.getString("language", "").toString()
        set(currentLanguage) {
            mPrefEditor.putString("language", currentLanguage)
            mPrefEditor.commit()
        }



    val homeCounter: Int
    get() = mPreference.getInt("home_counter", 0)

    /**
     * Reads the current count (0 if unset) and commits count + 1; for example, 4 becomes 5.
     */
    fun incrementHomeCounter() {
        val v = mPreference.getInt("home_counter", 0)
        mPrefEditor.putInt("home_counter", (v+1))
        mPrefEditor.commit()
    }

    val animationPressedCounter: Int
        get() = mPreference.getInt("animation_counter", 0)

    /**
     * Works like incrementHomeCounter, but on "animation_counter".
     */
    fun incrementAnimationPressedCounter() {
        val v = mPreference.getInt("animation_counter", 0)
        mPrefEditor.putInt("animation_counter", (v+1))
        mPrefEditor.commit()
    }

    // One-shot flags: true on the first read only, cleared afterwards
    val seventhTime: Boolean
        get() {
        // Each read writes false and commits, even when the flag was already false, so even a
        // diagnostic read consumes the flag.
        val v = mPreference.getBoolean("seven", true)
        mPrefEditor.putBoolean("seven", false);mPrefEditor.commit(); return v
    }

    /**
     * Same one-shot pattern on its own key, as are the getters below.
     */
    val thirdTime: Boolean
        get() {
            val v = mPreference.getBoolean("thirdtime", true)
            mPrefEditor.putBoolean("thirdtime", false);mPrefEditor.commit()
            return v
        }
    val secondTime: Boolean
        get() {
            val v = mPreference.getBoolean("secondtime", true)
            mPrefEditor.putBoolean("secondtime", false);mPrefEditor.commit()
            return v
        }

    val forthTime: Boolean
        get() {
            val v = mPreference.getBoolean("forthtime", true)
            mPrefEditor.putBoolean("forthtime", false);mPrefEditor.commit()
            return v
        }
    val fifthTime: Boolean
        get() {
            val v = mPreference.getBoolean("fifthtime", true)
            mPrefEditor.putBoolean("fifthtime", false);mPrefEditor.commit()
            return v
        }

    val sixthTime: Boolean
        get() {
            val v = mPreference.getBoolean("sixthtime", true)
            mPrefEditor.putBoolean("sixthtime", false);mPrefEditor.commit()
            return v
        }
    /**
     * Written only by setSessionCounter, which adds one on each call.
     */
    val sessionCounter: Int
        get() = mPreference.getInt("session_counter", 0)
    /**
     * Starts at 0; each set commits at once through the shared editor.
     */
    var secondIapCounter: Int
        get() = mPreference.getInt("iap_counter_2", 0)
        set( value) {
            mPrefEditor.putInt("iap_counter_2", value);mPrefEditor.commit()

    }

    var thirdIapCounter: Int
        get() = mPreference.getInt("iap_counter_3", 0)
        set( value) {
            mPrefEditor.putInt("iap_counter_3", value);mPrefEditor.commit()

    }
    /**
     * Takes no argument; each call adds one to the stored session count.
     */
    fun setSessionCounter() {
        val v = mPreference.getInt("session_counter", 0)
        mPrefEditor.putInt("session_counter", (v+1))
        mPrefEditor.commit()
    }

    /**
     * Its setter uses a fresh editor with apply(), so the write happens in the background and does
     * not flush the shared editor.
     */
    var shouldShowTimerCard: Boolean
        get() = mPreference.getBoolean("should_show_timer_card", false)

        set(value) {
            mPreference.edit().putBoolean("should_show_timer_card",value).apply()
        }
    var featuresUsedStatus: Boolean
        get() = mPreference.getBoolean("features_used", false)

        set(value) {
            mPrefEditor.putBoolean("features_used", value).commit()
        }

    /**
     * Defaults to false until the setter commits true.
     */
    var visitedHomeOnce:Boolean
        get() = mPreference.getBoolean("visited_home_once",false)

        set(value) {

            mPrefEditor.putBoolean("visited_home_once",value).commit()
        }
    var fcmToken:String
        get() {
            // Returns "" when no token is stored.
            return mPreference.getString("firebase_fcm_token","")?:""
        }
        set(value) {
            // The token is stored only once, while none is saved yet
            if(fcmToken=="")
                mPrefEditor.putString("firebase_fcm_token",value).commit()
        }

   /**
    * Applied in the background through a fresh editor; this class has no reader for this key.
    */
   fun setShowConnectionAnalytics(show: Boolean) {
       val editor = mPreference.edit()
       editor.putBoolean("show_connection_analytics", show)
       editor.apply()
   }

}
