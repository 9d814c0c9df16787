// Stand-in for the OpenVPN engine (de.blinkt.openvpn): the management side that takes Orbot's SOCKS
// proxy. There is no OpenVPN process to send commands to, so they are only logged. Called members only.
package de.blinkt.openvpn.core;

import android.os.Handler;
import android.os.Looper;

public class OpenVpnManagementThread {
    public static final int PROXY_SOCKS5 = 3;

    public final Handler resumeHandler = new Handler(Looper.getMainLooper());
    /** Falls back to Orbot's default SOCKS port when no status came in time. */
    public final Runnable orbotStatusTimeOutRunnable = () -> sendProxyCMD("127.0.0.1", PROXY_SOCKS5, "9050", false);

    public void sendProxyCMD(String host, int proxyType, String port, boolean usePwAuth) {
        VpnStatus.logDebug("Using proxy " + host + ":" + port);
    }

    /** Orbot's status listener of one management connection. */
    public final class OrbotStatusCallback {
        public final OpenVpnManagementThread managementThread = OpenVpnManagementThread.this;
    }
}
