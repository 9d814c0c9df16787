// Stand-in for the OpenVPN engine (de.blinkt.openvpn): its log, written to logcat. Called members only.
package de.blinkt.openvpn.core;

import android.util.Log;

public final class VpnStatus {
    private static final String TAG = "OpenVPN";

    private VpnStatus() {}

    public static void logDebug(String message) {
        Log.d(TAG, message);
    }

    public static void logWarning(String message) {
        Log.w(TAG, message);
    }
}
