// Stand-in for Google Mobile Ads (play-services-ads): answers no ad; only the members the app calls.
package com.google.android.gms.ads.mediation.admob;

/** Named by callers only as the key of the extras they pass to AdMob. */
public final class AdMobAdapter {}
