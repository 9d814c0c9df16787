package app.adload

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError

/** The interstitial load callback the app hands to InterstitialAd.load; the loaded ad comes as Any. */
interface InterstitialLoadListener : AdLoadCallback<Any>

typealias AdLoadError = LoadAdError
