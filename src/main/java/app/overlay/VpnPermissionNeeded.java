/*
 * Overlay state with no data: any two instances are equal, they share one constant hash code, and
 * toString returns the class name.
 */
package app.overlay;

import base.OverlayState;

public final class VpnPermissionNeeded extends OverlayState {
    /**
     * Single shared instance, constructed with kind 14 for OverlayState.
     */
    public static final VpnPermissionNeeded instance = new VpnPermissionNeeded(14);


    public VpnPermissionNeeded(int kind) {
        super(kind);
    }


    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        return (other instanceof VpnPermissionNeeded);
    }


    @Override
    public int hashCode() {
        int result = 1;
        return -570096157 * result;
    }


    @Override
    public String toString() {
        return "VpnPermissionNeeded";
    }
}
