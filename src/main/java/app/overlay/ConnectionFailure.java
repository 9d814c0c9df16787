/*
 * Overlay state that holds no fields: any two instances are equal, hashCode returns one constant,
 * and toString returns the class name.
 */
package app.overlay;

import base.OverlayState;

public final class ConnectionFailure extends OverlayState {
    /**
     * Single shared instance, passing kind 14 up to OverlayState.
     */
    public static final ConnectionFailure instance = new ConnectionFailure(14);


    public ConnectionFailure(int kind) {
        super(kind);
    }


    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        return (other instanceof ConnectionFailure);
    }


    @Override
    public int hashCode() {
        int result = 1;
        return 794087927 * result;
    }


    @Override
    public String toString() {
        return "ConnectionFailure";
    }
}
