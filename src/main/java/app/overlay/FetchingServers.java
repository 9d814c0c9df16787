/*
 * Overlay state that carries nothing: equality is by type, hashCode returns a constant and
 * toString returns the class name.
 */
package app.overlay;

import base.OverlayState;

public final class FetchingServers extends OverlayState {
    /**
     * One shared instance, passing kind 14 to the superclass.
     */
    public static final FetchingServers instance = new FetchingServers(14);


    public FetchingServers(int kind) {
        super(kind);
    }


    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        return (other instanceof FetchingServers);
    }


    @Override
    public int hashCode() {
        int result = 1;
        return -1194817165 * result;
    }


    @Override
    public String toString() {
        return "FetchingServers";
    }
}
