/*
 * Overlay state with no data of its own: equality depends on type alone, the hash is a fixed
 * constant and toString returns the class name.
 */
package app.overlay;

import base.OverlayState;

public final class AdNotAvailable extends OverlayState {
    /**
     * One shared instance, built with kind 14 for OverlayState.
     */
    public static final AdNotAvailable instance = new AdNotAvailable(14);


    public AdNotAvailable(int kind) {
        super(kind);
    }


    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        return (other instanceof AdNotAvailable);
    }


    @Override
    public int hashCode() {
        int result = 1;
        return 642608046 * result;
    }


    @Override
    public String toString() {
        return "AdNotAvailable";
    }
}
