// Stand-in for the OpenVPN engine (de.blinkt.openvpn): the entry point that takes an inline config
// and starts OpenVPNService. No tunnel is built. Only the members the program calls are here.
package de.blinkt.openvpn;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import de.blinkt.openvpn.core.OpenVPNService;

public final class OpenVpnApi {
    private OpenVpnApi() {}

    /** Starts the service with the config; a config without any "remote" line can't be used. */
    public static void startVpn(Context context, String inlineConfig, String country) throws RemoteException {
        boolean hasRemote = false;
        for (String line : inlineConfig.split("\n")) {
            if (line.trim().startsWith("remote ")) {
                hasRemote = true;
                break;
            }
        }
        if (!hasRemote) throw new RemoteException("Error parsing config: no remote");
        Intent intent = new Intent(context, OpenVPNService.class)
                .putExtra(OpenVPNService.EXTRA_CONFIG, inlineConfig)
                .putExtra(OpenVPNService.EXTRA_COUNTRY, country);
        context.startService(intent);
    }
}
