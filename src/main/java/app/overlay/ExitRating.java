/*
 * Overlay state with no fields: instances equal each other by type, share one constant hash and
 * print the class name.
 */
package app.overlay;

import base.OverlayState;

public final class ExitRating extends OverlayState {
    /**
     * Shared instance, built with kind 14 for OverlayState.
     */
    public static final ExitRating instance = new ExitRating(14);


    public ExitRating(int kind) {
        super(kind);
    }


    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        return (other instanceof ExitRating);
    }


    @Override
    public int hashCode() {
        int result = 1;
        return 1376441744 * result;
    }


    @Override
    public String toString() {
        return "ExitRating";
    }
}
