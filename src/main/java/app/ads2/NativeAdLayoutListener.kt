/*
 * Runs on the first layout pass of a native ad slot to decide whether an ad fits and where it
 * comes from. It removes itself and hides the slot when it measures under 49 dp. Otherwise it
 * shows and then clears NativeAdPresenter.preloadedNativeAd if one is set, or requests a new ad
 * handled by NativeAdLoadListener when the app is at least STARTED and the ads SDK is initialized.
 */
package app.ads2

import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import app.chat.callback.SwitchFunction
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoader
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdRequest

class NativeAdLayoutListener(private val adHeight : Float,private val onAdLoaded : (NativeAd?) -> Unit, private val adManager: NativeAdPresenter, private val adSlot : AdPlacement,private val adContainer : FrameLayout,
                             private val layout : ConstraintLayout, private val activity : FragmentActivity, private val adUnitId: String,
                             private val screenName: String, private val tag : String) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {

        // Example: 120 px at density 2.0 is 60 dp, which is enough; 90 px at the same density is
        // 45 dp, so the slot is hidden.
        val heightInDp = (layout.measuredHeight / activity.resources.displayMetrics.density).toInt()
        // Removed first so the listener runs only once, even though the visibility changes below
        // trigger more layout passes.
        layout.viewTreeObserver.removeOnGlobalLayoutListener(this)

        if (heightInDp < 49) {
            layout.visibility = View.GONE
            return
        }

        val onNativeAdLoaded = onAdLoaded
        val preloadedAd = NativeAdPresenter.preloadedNativeAd
        if (preloadedAd == null) {
            val nativeAdTypes = listOf(NativeAd.NativeAdType.NATIVE)
            if (adUnitId == null) {
                throw IllegalArgumentException("Ad unit ID cannot be null.")
            }
            val nativeAdRequest = NativeAdRequest.Builder(adUnitId, nativeAdTypes).build()
            // In the background, or before the SDK is initialized, the method returns with the
            // layout unchanged and onAdLoaded never called.
            if (ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                val isInitialized = synchronized(adsinit.MobileAdsInitState.lock) { adsinit.MobileAdsInitState.initialized }
                if (!isInitialized) {
                    Log.d("native_ad_log", "loadNativeAd: MobileAds not initialized.")
                    return
                }
                val loadCallback = NativeAdLoadListener(
                    adHeight, onNativeAdLoaded, adManager, adSlot, adContainer, layout, activity,
                    screenName, tag, adUnitId
                )
                Log.d("native_ad_log", "loadNativeAd: loading native ad with id $adUnitId")
                NativeAdLoader.load(nativeAdRequest, loadCallback)
                return
            }
            return
        }
        // Show the ad that was loaded in advance
        layout.visibility = View.VISIBLE
        adContainer.visibility = View.VISIBLE
        adManager.populateNativeAdView(preloadedAd, layout, screenName, adContainer, adSlot, tag, adHeight)
        // Cleared after use so the next slot loads its own ad instead of showing this one again.
        NativeAdPresenter.preloadedNativeAd = null
    }
}
