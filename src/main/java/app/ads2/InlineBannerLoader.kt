/*
 * Loads an inline banner ad once a size is supplied. If the mobile ads SDK is not yet initialized
 * it calls onNotInitialized. Otherwise it builds an ad request from the unit id, the size and a
 * copy of the extras, and queues it on the SDK loader together with a BannerLoadCallback. Nothing
 * loads when the controller holds no banner view.
 */
package app.ads2

import adsinit.MobileAdsInitState
import ads_mobile_sdk.c8_2
import ads_mobile_sdk.kr0
import ads_mobile_sdk.la1
import ads_mobile_sdk.lj
import ads_mobile_sdk.p90
import ads_mobile_sdk.qb0
import ads_mobile_sdk.tl2
import android.os.Bundle
import android.util.Log
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.holder.TypedHolder
import bannercallback.BannerLoadCallback
import com.google.android.gms.ads.mediation.admob.AdMobAdapter

class InlineBannerLoader(val onNotInitialized: () -> Unit, val bannerController: TypedHolder, val adUnitId: String, val adSourceExtras: Bundle, val adContainer: ConstraintLayout, val onAdLoaded: () -> Unit, val bannerFrame: FrameLayout) : (Any?) -> Unit {
    override fun invoke(size: Any?) {
        // The size arrives untyped through the function interface, so anything other than an
        // A4.a_2 throws ClassCastException here.
        val adSize = size as A4.a_2
        // Reading under MobileAdsInitState.lock gives a value of initialized that is consistent
        // with other code holding that lock.
        val adInitializedState = synchronized(MobileAdsInitState.lock) {
            MobileAdsInitState.initialized
        }

        if (!adInitializedState) {
            onNotInitialized()
        } else {
            Log.i("banner_ad_log", "loadInlineBannerAd: " + adSize.a + " , " + adSize.b_4)
            val sizes = listOf(adSize)
            val firstSet = LinkedHashSet<String>()
            val requestMap = LinkedHashMap<String, String>()
            var adMobExtras = Bundle()
            val secondSet = HashSet<String>()
            val thirdSet = HashSet<String>()
            val adapterExtras: MutableMap<String, Bundle> = LinkedHashMap()
            // Extras for the AdMob adapter go into the request bundle, any other adapter is keyed by class name
            if (AdMobAdapter::class.java == AdMobAdapter::class.java) {
                // deepCopy keeps later changes to adSourceExtras, including changes to nested
                // bundles, out of the request.
                adMobExtras = adSourceExtras.deepCopy()
            } else {
                val adapterName = AdMobAdapter::class.java.name
                adapterExtras[adapterName] = adSourceExtras.deepCopy()
            }
            // The one size is passed both as the banner size and as a single-item list of sizes;
            // the other collections stay empty.
            val request = A4.f_2(adUnitId, firstSet, null, requestMap, adMobExtras, secondSet, thirdSet, adapterExtras, null, adSize, sizes, null, false)
            Log.i("banner_ad_log", "loadInlineBannerAd: loading banner ad with id " + adUnitId)
            val bannerView = bannerController.bannerView as A4.b_2?
            if (bannerView != null) {
                val loadCallback = BannerLoadCallback(bannerController, adContainer, onAdLoaded, adUnitId, bannerFrame, onNotInitialized, 2)
                bannerView.a()
                val sdkCallback = c8_2(loadCallback, bannerView)
                // Each read of kr0.a comes after a stopped check that throws
                // IllegalStateException, so a stopped SDK aborts the load before anything is
                // queued.
                if (kr0.b) {
                    throw IllegalStateException("The Google Mobile Ads SDK is stopped. Please call MobileAds.initialize again.")
                }
                val sdkHolder = kr0.a
                val loader = (sdkHolder.a("MobileAds.initialize must be called before using the Google Mobile Ads SDK.") as p90).K2
                    .get() as la1
                if (kr0.b) {
                    throw IllegalStateException("The Google Mobile Ads SDK is stopped. Please call MobileAds.initialize again.")
                }
                val component = (sdkHolder.a("MobileAds.initialize must be called before using the Google Mobile Ads SDK.") as p90).c
                val loadRequest = qb0(component, request, tl2.BANNER, false, false, request)
                // Queues the request with sdkCallback, which is built from loadCallback and
                // bannerView.
                loader.a(lj(loadRequest, sdkCallback, true, null))
                // Stores the request's j value on the banner view after the request is queued.
                bannerView.c = loadRequest.j.get() as Xb.l_2
            }
        }
    }
}
