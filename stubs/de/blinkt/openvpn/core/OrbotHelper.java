// Stand-in for the OpenVPN engine (de.blinkt.openvpn): the Orbot (Tor) helper's callback set. This
// stand-in runs no management connection, so nothing registers here. Called members only.
package de.blinkt.openvpn.core;

import java.util.HashSet;

public final class OrbotHelper {
    private static final OrbotHelper INSTANCE = new OrbotHelper();

    public final HashSet<OpenVpnManagementThread.OrbotStatusCallback> statusCallbacks = new HashSet<>();

    public static OrbotHelper getInstance() {
        return INSTANCE;
    }

    public void removeStatusCallback(OpenVpnManagementThread.OrbotStatusCallback callback) {
        statusCallbacks.remove(callback);
    }
}
