/*
 * Sets up process-wide services at startup: Firebase, an AppOpenManager and the shared context in
 * SharedPrefs.
 */
package com.valtavo.securevpn

import android.util.Log

import com.google.firebase.FirebaseApp
import com.valtavo.securevpn.ads.AppOpenManager

import core.BaseApplication

import prefs.SharedPrefs

class MyApplication : BaseApplication() {
    override fun onCreate() {
        super.onCreate()
        // An exception skips the remaining steps and is only logged.
        try {
            FirebaseApp.initializeApp(this)
            AppOpenManager(this)
            SharedPrefs.appContext = applicationContext.applicationContext

        } catch (ex: Exception) {
            Log.i("VpnApplicationLog", "onCreate: ${ex.message}")
        }
    }
}
