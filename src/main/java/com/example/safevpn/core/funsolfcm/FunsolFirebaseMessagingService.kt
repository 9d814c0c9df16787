/*
 * Saves each new FCM token to SharedPreference and ignores any exception so a storage failure
 * cannot crash the callback. Incoming messages are accepted but not handled.
 */
package com.example.safevpn.core.funsolfcm

import android.util.Log

import com.example.safevpn.data.Preferences.SharedPreference
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class FunsolFirebaseMessagingService : FirebaseMessagingService() {

    private val TAG = "FunsolFirebaseMessagingService"

    override fun onNewToken(token: String) {
        Log.d(TAG, "New FCM Token: $token")
        try {
            SharedPreference(this).fcmToken = token
        } catch (_: Exception) {
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
    }
}
