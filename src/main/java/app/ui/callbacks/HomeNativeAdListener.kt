/*
 * Handles home native-ad load results for one of two fragment types, chosen by which constructor
 * built the listener and recorded in kind. On success it hides the fragment's loading indicator
 * and fills its native containers from the preloaded home ad. On failure it falls back per host: a
 * banner ad for HomeFragment, and a call to loadAndShowHomeNativeAd for NewUiHomeFragment. Because
 * host is stored as Any, each callback casts it back according to kind.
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
import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.HomeFragment
import com.example.safevpn.ui.fragment.NewUiHomeFragment

/**
 * "HomeNativeAdListener": Native-ad loading listener shared by HomeFragment (kind 0) and
 * NewUiHomeFragment (kind 1); the callbacks differ only in the owner whose ad panel they update.
 */
class HomeNativeAdListener : NativeAdCallbackListener {
        /**
         * Is 0 for a HomeFragment host and 1 for a NewUiHomeFragment host; the casts in both
         * callbacks depend on it matching host's real type.
         */
        val kind: Int
        /**
         * Typed Any so both constructors can share one field; it is only read through the cast
         * that kind selects.
         */
        val host: Any
        /**
         * For kind 0 this is always a MainActivity, which the casts in both callbacks require.
         */
        val activity: FragmentActivity

        constructor(host: HomeFragment, activity: MainActivity) {
                kind = 0
                this.host = host
                this.activity = activity
        }

        constructor(host: NewUiHomeFragment, activity: FragmentActivity) {
                kind = 1
                this.host = host
                this.activity = activity
        }

        /**
         * Calls the interface's default first, then renders NativeAdPreloader.homeNativeAd rather
         * than the nativeAd argument.
         */
        override fun onHomeAdLoaded(nativeAd: NativeAd) {
                super.onHomeAdLoaded(nativeAd)
                when (kind) {
                        0 -> {
                                // Kind 0 is only set by the MainActivity constructor, so both
                                // casts in this branch hold.
                                val fragment = host as HomeFragment
                                fragment.binding.loadingAd.visibility = View.GONE
                                NativeAdPreloader.populateNativeAdView(
                                        NativeAdPreloader.homeNativeAd,
                                        activity as MainActivity,
                                        fragment.binding.parentNativeContainer,
                                        fragment.binding.admobNativeContainer,
                                        AdPlacement.NATIVE_7B_NEW,
                                        "Home",
                                        1f,
                                        NavigationHelper.primaryAdUnit,
                                        NavigationHelper.secondaryAdUnit,
                                )
                        }
                        else -> {
                                // Same rendering as kind 0, but the activity is passed as a plain
                                // FragmentActivity with no cast.
                                val fragment = host as NewUiHomeFragment
                                fragment.binding.loadingAd.visibility = View.GONE
                                NativeAdPreloader.populateNativeAdView(
                                        NativeAdPreloader.homeNativeAd,
                                        activity,
                                        fragment.binding.parentNativeContainer,
                                        fragment.binding.admobNativeContainer,
                                        AdPlacement.NATIVE_7B_NEW,
                                        "Home",
                                        1f,
                                        NavigationHelper.primaryAdUnit,
                                        NavigationHelper.secondaryAdUnit,
                                )
                        }
                }
        }

        override fun onHomeAdFailedToLoad(error: String) {
                super.onHomeAdFailedToLoad(error)
                Log.d("native_ad_log", "onHomeAdFailedToLoad: sequence 1")
                when (kind) {
                        // Kind 0 falls back to a banner ad through the MainActivity; kind 1 hands
                        // control back to the fragment's loadAndShowHomeNativeAd.
                        0 -> (host as HomeFragment).showBannerAd(activity as MainActivity)
                        else -> (host as NewUiHomeFragment).loadAndShowHomeNativeAd(activity)
                }
        }
}
