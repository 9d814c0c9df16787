package com.example.safevpn

import android.app.Activity
import android.app.Application
import com.example.safevpn.data.Preferences.SharedPreference
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder
import di.SingletonComponentImpl
import prefs.PreferenceHolder

/**
 * The Application. It holds the singleton component that the Hilt activity and fragment bases
 * inject from, and the state that the ad and SDK set-up share.
 */
class SafeVpnApplication : Application(), GeneratedComponentManagerHolder {

    private val componentManager = ApplicationComponentManager { SingletonComponentImpl(this) }

    /** The activity in front, set when the SDKs are started from it. */
    var currentActivity: Activity? = null

    override fun componentManager(): GeneratedComponentManager<*> = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onCreate() {
        super.onCreate()
        PreferenceHolder.preference =
            (generatedComponent() as SingletonComponentImpl).sharedPreferenceProvider.get() as SharedPreference
        // The channel AlarmReceiver posts the reminders on (Android 8+ shows nothing without it).
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            getSystemService(android.app.NotificationManager::class.java).createNotificationChannel(
                android.app.NotificationChannel("safe_vpn_notifications", getString(R.string.app_name), android.app.NotificationManager.IMPORTANCE_HIGH)
            )
        }
    }

    companion object {
        /** The app-open ad manager the SDK set-up makes; the rewarded ad flow resets it. */
        @JvmStatic
        var appOpenManager: app.ads2.AppOpenAdManager? = null

        /**
         * The same manager under the name MainActivity reads (it pauses it during a rewarded ad and
         * shows its ad on resume): one manager, set by the SDK set-up.
         */
        @JvmStatic
        var appOpenAdManager: app.ads2.AppOpenAdManager?
            get() = appOpenManager
            set(value) { appOpenManager = value }

        /** The user's country, as the SDK set-up found it; the restricted-country check reads it. */
        @JvmStatic
        var country: String = ""
    }
}
