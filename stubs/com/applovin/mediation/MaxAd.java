// Stand-in for AppLovin MAX SDK: answers no ad; only the members the app calls.
package com.applovin.mediation;

/** No instance is ever made: no ad loads. */
public interface MaxAd {
    String getAdUnitId();

    MaxAdFormat getFormat();

    String getNetworkName();

    String getNetworkPlacement();

    double getRevenue();
}
