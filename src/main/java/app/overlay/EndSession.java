/*
 * Overlay state without data: equals checks only the type, the hash is constant and toString
 * returns the class name.
 */
package app.overlay;

import base.OverlayState;

public final class EndSession extends OverlayState {
    /**
     * Shared instance, created with kind 14 for the superclass.
     */
    public static final EndSession instance = new EndSession(14);


    public EndSession(int kind) {
        super(kind);
    }


    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        return (other instanceof EndSession);
    }


    @Override
    public int hashCode() {
        int result = 1;
        return -810270096 * result;
    }


    @Override
    public String toString() {
        return "EndSession";
    }
}
