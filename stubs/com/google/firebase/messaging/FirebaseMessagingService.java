// Stand-in for Firebase Cloud Messaging: only the members the app calls.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service the app extends: NEW_TOKEN goes to onNewToken, a received message to onMessageReceived,
 * except a notification message while the app is not in front, which the SDK shows itself.
 */
public class FirebaseMessagingService extends Service {
    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (FirebaseMessaging.NEW_TOKEN.equals(intent.getAction())) {
                onNewToken(intent.getStringExtra("token"));
            } else if (FirebaseMessaging.RECEIVE.equals(intent.getAction()) && intent.getExtras() != null
                    && !DisplayNotification.handle(this, intent.getExtras())) {
                onMessageReceived(new RemoteMessage(intent.getExtras()));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
