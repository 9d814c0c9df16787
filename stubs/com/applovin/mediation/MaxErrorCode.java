// Stand-in for AppLovin MAX SDK: answers no ad; only the members the app calls.
package com.applovin.mediation;

public final class MaxErrorCode {
    public static final int NO_FILL = 204;

    private MaxErrorCode() {}
}
