/*
 * Overlay state with no data: equality depends on type alone, the hash is fixed, and toString
 * gives the name.
 */
package app.overlay;

import base.OverlayState;

public final class Exit extends OverlayState {
    /**
     * Single shared instance; 14 is handed to OverlayState.
     */
    public static final Exit instance = new Exit(14);


    public Exit(int kind) {
        super(kind);
    }


    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        return (other instanceof Exit);
    }


    @Override
    public int hashCode() {
        int result = 1;
        return 532632083 * result;
    }


    @Override
    public String toString() {
        return "Exit";
    }
}
