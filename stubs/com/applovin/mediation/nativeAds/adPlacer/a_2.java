// Stand-in for an internal runnable class of a bundled SDK (com.applovin.mediation.nativeAds.adPlacer.a_2,
// one class for several roles chosen by kind). Only the role the program reaches is here: kind 4 writes
// Firebase Messaging's topic queue (app.audio.AudioSessionState) out.
package com.applovin.mediation.nativeAds.adPlacer;

import app.audio.AudioSessionState;

public final class a_2 implements Runnable {
    private final Object target;
    private final int kind;

    public a_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 4) ((AudioSessionState) target).syncState();
    }
}
