package base;

import kind.OverlayKind;

/**
 * Base of the overlay kinds written as classes with a shared instance (FetchingServers,
 * ConnectionFailure, Exit ...); kind is the number each was made with.
 */
public abstract class OverlayState implements OverlayKind {
    public final int kind;

    protected OverlayState(int kind) {
        this.kind = kind;
    }
}
