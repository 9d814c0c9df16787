// A stand-in for the AppLovin SDK (not on Maven Central): its internal runnable com.applovin.impl.adview.n,
// called members only. No AppLovin ad is ever loaded here, so running it shows nothing.
package com.applovin.impl.adview;

public final class n implements Runnable {
    public final boolean show;
    public final Object host;
    public final int kind;

    public n(boolean show, Object host, int kind) {
        this.show = show;
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
