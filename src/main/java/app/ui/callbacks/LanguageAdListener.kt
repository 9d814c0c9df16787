/*
 * Reacts to the result of the language screen's native ad request. On success it draws
 * NativeAdPreloader.languageNativeAd into the fragment's containers with the shared random
 * colours, then stops and clears fragment.timer before calling launchCoroutine. On failure it logs
 * and switches to the banner path.
 */
package app.ui.callbacks

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import android.util.Log
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.ads2.NativeAdCallbackListener
import app.ads2.AdPlacement
import app.ads2.NativeAdPreloader
import app.navigation.NavigationHelper
import com.example.safevpn.ui.fragment.LanguageFragment

/**
 * Native ad listener of the language screen: shows the loaded ad and stops the
 * fragment's timer, or falls back to LanguageFragment.loadBannerAd when loading fails.
 */
class LanguageAdListener(
    private val fragment: LanguageFragment,
    private val requireActivity: FragmentActivity,
) : NativeAdCallbackListener {

    /**
     * Referencing the NativeAdPreloader object forces its initialization as soon as the listener
     * is built.
     */
    init {
        NativeAdPreloader
    }

    override fun onLanguageNativeAdLoaded(nativeAd: NativeAd) {
        super.onLanguageNativeAdLoaded(nativeAd)
        val loadingAd = fragment.binding.loadingAd
        loadingAd.visibility = View.GONE
        val preloader = NativeAdPreloader
        val preloader1 = NativeAdPreloader.languageNativeAd
        val parentNativeContainer = fragment.binding.parentNativeContainer
        val admobNativeContainer = fragment.binding.admobNativeContainer
        val naOne = AdPlacement.NATIVE_7B_NEW
        val random = NavigationHelper.randomAnim
        val random1 = NavigationHelper.randomAnim1
        NativeAdPreloader.populateNativeAdView(
            preloader1,
            requireActivity,
            parentNativeContainer,
            admobNativeContainer,
            naOne,
            "Language",
            1f,
            color = random,
            textColor = random1
        )
        // The timer is cancelled before the field is cleared, so a pending tick or finish cannot
        // fire after the ad is shown; the safe call allows for a fragment whose timer is already
        // null.
        val countDownTimer = fragment.timer
        countDownTimer?.cancel()
        fragment.timer = null
        fragment.launchCoroutine()
    }

    /**
     * The log tag and message are fixed strings; the error text passed in is not logged.
     */
    override fun onLanguageAdFailedToLoad(error: String) {
        super.onLanguageAdFailedToLoad(error)
        Log.d("native_ad_log", "onHomeAdFailedToLoad: sequence 1")
        fragment.loadBannerAd(requireActivity)
    }
}
