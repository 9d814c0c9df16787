/*
 * Adapts a Runnable to Consumer<Boolean>. Whatever the type value and whatever Boolean is passed,
 * including null, accept runs the handler exactly once per call.
 */
package gam.adapter;

import java.util.function.Consumer;

public final class SwitchCallback implements Consumer<Boolean> {
    public final Runnable handler;
    public final int type;
    public SwitchCallback(Runnable handler, int type) {
        this.type = type;
        this.handler = handler;
    }
    @Override
    public void accept(Boolean result) {
        switch (type) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
            default:
                break;
        }
        handler.run();
    }
}
