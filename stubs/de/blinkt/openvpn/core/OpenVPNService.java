// Stand-in for the OpenVPN engine (de.blinkt.openvpn): the VPN service. It builds no tunnel (no
// device); started with a config it goes through the connecting states to CONNECTED, then reports
// the session's duration and traffic each second, all as local "connectionState" broadcasts; stopped
// it reports DISCONNECTED. While connected it shows the engine's status notification, whose tap opens
// the app's launcher activity with the action OPEN_FROM_NOTIFICATION. Called members only.
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.VpnService;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Locale;

public class OpenVPNService extends VpnService {
    public static final String EXTRA_CONFIG = "de.blinkt.openvpn.CONFIG";
    public static final String EXTRA_COUNTRY = "de.blinkt.openvpn.COUNTRY";
    static final String APP_PREFS = "SafeVPNPreference";
    private static final String[] CONNECTING_STATES = {"VPN_GENERATE_CONFIG", "WAIT", "AUTH", "GET_CONFIG", "ASSIGN_IP"};
    private static final long STEP_MS = 250L;
    static final String STATUS_CHANNEL = "openvpn_status";
    static final int STATUS_NOTIFICATION_ID = 1;

    /** The apps chosen for split tunnelling, filled by the app before it starts the service. */
    public static final java.util.List<Object> I = new java.util.ArrayList<>();

    private static String state = "";
    static OpenVPNService running;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long connectedAt;

    public static String getStatus() {
        return state;
    }

    public static void setDefaultStatus() {
        state = "";
    }

    /** Broadcasts a state to the app without changing the service's status. */
    static void sendState(Context context, String newState) {
        Intent intent = new Intent("connectionState").putExtra("state", newState);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void updateState(String newState) {
        state = newState;
        sendState(this, newState);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || intent.getStringExtra(EXTRA_CONFIG) == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        handler.removeCallbacksAndMessages(null);
        running = this;
        for (int i = 0; i < CONNECTING_STATES.length; i++) {
            String step = CONNECTING_STATES[i];
            handler.postDelayed(() -> updateState(step), i * STEP_MS);
        }
        handler.postDelayed(this::onConnected, CONNECTING_STATES.length * STEP_MS);
        return START_NOT_STICKY;
    }

    private void onConnected() {
        connectedAt = SystemClock.elapsedRealtime();
        updateState("CONNECTED");
        showStatusNotification();
        SharedPreferences prefs = getSharedPreferences(APP_PREFS, MODE_PRIVATE);
        if (!prefs.getBoolean("is_premium", false)) {
            SessionTimer.start(this, prefs.getLong("remaining_time", 0L));
        }
        handler.postDelayed(this::updateByteCount, 1000L);
    }

    /** No tunnel carries traffic here: the counts stay at zero and no packet has come in. */
    private void updateByteCount() {
        long seconds = (SystemClock.elapsedRealtime() - connectedAt) / 1000L;
        Intent intent = new Intent("connectionState")
                .putExtra("duration", String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60))
                .putExtra("lastPacketReceive", String.valueOf(seconds))
                .putExtra("byteIn", "\u21930 B - 0 B/s")
                .putExtra("byteOut", "\u21910 B - 0 B/s");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        handler.postDelayed(this::updateByteCount, 1000L);
    }

    /** The engine's own channel and ongoing notification; a tap opens the app with OPEN_FROM_NOTIFICATION. */
    private void showStatusNotification() {
        android.app.NotificationManager manager = getSystemService(android.app.NotificationManager.class);
        manager.createNotificationChannel(new android.app.NotificationChannel(STATUS_CHANNEL, "VPN status", android.app.NotificationManager.IMPORTANCE_LOW));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(getPackageName());
        android.content.pm.ResolveInfo app = getPackageManager().resolveActivity(launcher, 0);
        if (app == null) return;
        Intent open = new Intent("OPEN_FROM_NOTIFICATION").setClassName(this, app.activityInfo.name)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        android.app.Notification notification = new android.app.Notification.Builder(this, STATUS_CHANNEL)
                .setSmallIcon(android.R.drawable.ic_lock_lock)
                .setContentTitle("VPN connected")
                .setOngoing(true)
                .setContentIntent(android.app.PendingIntent.getActivity(this, 0, open, android.app.PendingIntent.FLAG_IMMUTABLE))
                .build();
        manager.notify(STATUS_NOTIFICATION_ID, notification);
    }

    /** Ends the session and reports DISCONNECTED. */
    void stopVpn() {
        handler.removeCallbacksAndMessages(null);
        getSystemService(android.app.NotificationManager.class).cancel(STATUS_NOTIFICATION_ID);
        SessionTimer.cancel();
        if (running == this) running = null;
        updateState("DISCONNECTED");
        stopSelf();
    }

    @Override
    public void onRevoke() {
        stopVpn();
    }

    @Override
    public void onDestroy() {
        if (running == this) stopVpn();
        super.onDestroy();
    }
}
