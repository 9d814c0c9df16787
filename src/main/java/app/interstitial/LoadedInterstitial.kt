/*
 * Gives the ads SDK's interstitial ad type a shorter local name.
 */
package app.interstitial

typealias LoadedInterstitial = com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
