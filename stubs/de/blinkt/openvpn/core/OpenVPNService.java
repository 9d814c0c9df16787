// Stand-in for the OpenVPN engine (de.blinkt.openvpn): the VPN service. It builds no tunnel (no
// device); started with a config it goes through the connecting states to CONNECTED, then reports
// the session's duration and traffic each second, all as local "connectionState" broadcasts; stopped
// it reports DISCONNECTED. Called members only.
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

    /** Ends the session and reports DISCONNECTED. */
    void stopVpn() {
        handler.removeCallbacksAndMessages(null);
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
