package gam.adapter;

import actions.ActionHandler;

import callback.ValueCallback;

/**
 * Every type value does the same thing: the result is ignored and the handler runs once.
 */
public final class SwitchCallback implements ValueCallback<Boolean> {
    public final ActionHandler handler;
    public final int type;
    public SwitchCallback(ActionHandler handler, int type) {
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
