// Stand-in for the AppsFlyer SDK: only the members the app calls.
package com.appsflyer;

public enum MediationNetwork {
    GOOGLE_ADMOB,
    APPLOVIN_MAX
}
