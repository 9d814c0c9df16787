// Stand-in for Firebase Cloud Messaging's own display of a notification message (the SDK's part,
// not the app's): a message with a notification part that comes while the app is not in front is
// shown by the SDK, and the app's onMessageReceived does not get it.
package com.google.firebase.messaging;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

final class DisplayNotification {
    private static final String PREFIX = "gcm.notification.";
    private static final String FALLBACK_CHANNEL = "fcm_fallback_notification_channel";

    private DisplayNotification() {
    }

    /** Shows [extras]' notification when it has one and the app is not in front; true when it did. */
    static boolean handle(Context context, Bundle extras) {
        String title = extras.getString(PREFIX + "title");
        String body = extras.getString(PREFIX + "body");
        if (title == null && body == null) return false;
        // The app is in front while one of its activities is started (AndroidX's process lifecycle).
        if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) return false;
        // Android 13+ posts nothing for an app that the user has not allowed notifications.
        if (Build.VERSION.SDK_INT >= 33 && context.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) return true;

        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        open.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        for (String key : extras.keySet()) {
            if (!key.startsWith("gcm.") && !key.startsWith("google.") && extras.get(key) instanceof String) open.putExtra(key, extras.getString(key));
        }
        PendingIntent tap = PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(), open, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        ApplicationInfo app = context.getApplicationInfo();
        Notification notification = new NotificationCompat.Builder(context, channel(context))
                .setSmallIcon(app.icon != 0 ? app.icon : android.R.drawable.sym_def_app_icon)
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build();
        context.getSystemService(NotificationManager.class).notify("FCM-Notification:" + SystemClock.uptimeMillis(), 0, notification);
        return true;
    }

    /** The channel the manifest's meta-data names, when the app has made it; else the SDK's own. */
    private static String channel(Context context) {
        if (Build.VERSION.SDK_INT < 26) return FALLBACK_CHANNEL; // no channels before Android 8
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String named = meta == null ? null : meta.getString("com.google.firebase.messaging.default_notification_channel_id");
            if (named != null && manager.getNotificationChannel(named) != null) return named;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        if (manager.getNotificationChannel(FALLBACK_CHANNEL) == null) {
            manager.createNotificationChannel(new NotificationChannel(FALLBACK_CHANNEL, "Miscellaneous", NotificationManager.IMPORTANCE_DEFAULT));
        }
        return FALLBACK_CHANNEL;
    }
}
