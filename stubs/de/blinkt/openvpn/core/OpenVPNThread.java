// Stand-in for the OpenVPN engine (de.blinkt.openvpn): stops the running session. No process runs.
package de.blinkt.openvpn.core;

public final class OpenVPNThread {
    private OpenVPNThread() {}

    /** Ends the running session, if any; the service then reports DISCONNECTED. */
    public static boolean stop() {
        OpenVPNService service = OpenVPNService.running;
        if (service != null) service.stopVpn();
        return true;
    }
}
