/*
 * Immutable value holding three request flags; equality requires all three to match and hashCode
 * combines them with the usual multiply-by-31 scheme, so equal requests hash alike.
 */
package app.ui.listeners;

public final class VpnRequest {
    public final boolean isConnectBtnClicked;
    public final boolean reconnect;
    public final boolean shouldShowAd;

    /**
     * Argument order is reconnect, isConnectBtnClicked, shouldShowAd, which differs from the field
     * declaration order; toString follows the argument order.
     */
    public VpnRequest(boolean reconnect, boolean isConnectBtnClicked, boolean shouldShowAd) {
        this.reconnect = reconnect;
        this.isConnectBtnClicked = isConnectBtnClicked;
        this.shouldShowAd = shouldShowAd;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VpnRequest)) {
            return false;
        }
        VpnRequest vpnRequest = (VpnRequest) obj;
        return this.reconnect == vpnRequest.reconnect && this.isConnectBtnClicked == vpnRequest.isConnectBtnClicked && this.shouldShowAd == vpnRequest.shouldShowAd;
    }

    public final int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so a request with all flags
        // false hashes to (1237*31 + 1237)*31 + 1237 = 1228341.
        return Boolean.hashCode(this.shouldShowAd) + ((Boolean.hashCode(this.isConnectBtnClicked) + (Boolean.hashCode(this.reconnect) * 31)) * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("VpnRequest(reconnect=");
        sb.append(this.reconnect);
        sb.append(", isConnectBtnClicked=");
        sb.append(this.isConnectBtnClicked);
        sb.append(", shouldShowAd=");
        sb.append(this.shouldShowAd);
        sb.append(')');
        return sb.toString();
    }
}
