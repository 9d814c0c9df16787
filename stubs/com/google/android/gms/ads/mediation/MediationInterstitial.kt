// Stand-in for Google Mobile Ads' mediation interstitial types: only the members this code calls.
package com.google.android.gms.ads.mediation

import com.google.android.gms.ads.AdError

interface MediationInterstitialAdapter

interface MediationInterstitialListener {
    fun onAdLoaded(adapter: MediationInterstitialAdapter)
    fun onAdFailedToLoad(adapter: MediationInterstitialAdapter, error: AdError)
    fun onAdOpened(adapter: MediationInterstitialAdapter)
    fun onAdClicked(adapter: MediationInterstitialAdapter)
    fun onAdLeftApplication(adapter: MediationInterstitialAdapter)
}
