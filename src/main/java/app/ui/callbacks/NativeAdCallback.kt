/*
 * Fills the exit native ad slot inside a dialog once the exit ad finishes loading, or hides that
 * slot when loading fails. Both callbacks first run the listener's inherited handling, then reach
 * the ad views through the dialog's extra view, which is treated as a NativeAdContainerBinding.
 * Every value of kind (0, 1, 2 or anything else) runs the same steps, so kind changes nothing in
 * the result.
 */
package app.ui.callbacks

import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.ads2.NativeAdCallbackListener
import app.ads2.AdPlacement
import app.ads2.NativeAdPreloader
import viewbinding.DialogBinding
import adbinding.NativeAdContainerBinding
import app.navigation.NavigationHelper

/**
 * Private alias for extraView so the branches below can read it as elements; it only forwards the
 * property.
 */
private val DialogBinding.elements get() = extraView

/** Ad load callback for the exit native ad containers; [kind] tells the call sites apart. */
class NativeAdCallback(
    private val binding: DialogBinding,
    private val activity: FragmentActivity,
    private val kind: Int
) : NativeAdCallbackListener {
    /**
     * The ad that is drawn is read from NativeAdPreloader.exitNativeAd at call time rather than
     * taken from vo, which is only handed to super.
     */
    override fun onExitAdLoaded(vo: NativeAd?) {
        val b = binding
        when (kind) {
            0 -> {
                super.onExitAdLoaded(vo)
                val ad = NativeAdPreloader.exitNativeAd
                // binding.elements must be an NativeAdContainerBinding, or the cast throws
                // ClassCastException.
                val container = (b.elements as NativeAdContainerBinding).parentNativeContainer
                // Both containers come from the same binding, and the parent container and the
                // AdMob container are passed together.
                val admobContainer = (b.elements as NativeAdContainerBinding).admobNativeContainer
                // Passes the activity, both containers, placement NATIVE_6A, the label Exit, 0.5f,
                // the screen last recorded by NavigationHelper and an empty string, in that order.
                NativeAdPreloader.populateNativeAdView(
                    ad,
                    activity,
                    container,
                    admobContainer,
                    AdPlacement.NATIVE_6A,
                    "Exit",
                    0.5f, NavigationHelper.lastScreen,
                    ""
                )
            }

            1 -> {
                super.onExitAdLoaded(vo)
                val ad = NativeAdPreloader.exitNativeAd
                val container = (b.elements as NativeAdContainerBinding).parentNativeContainer
                val admobContainer = (b.elements as NativeAdContainerBinding).admobNativeContainer
                NativeAdPreloader.populateNativeAdView(
                    ad,
                    activity,
                    container,
                    admobContainer,
                    AdPlacement.NATIVE_6A,
                    "Exit",
                    0.5f, NavigationHelper.lastScreen,
                    ""
                )
            }

            2 -> {
                super.onExitAdLoaded(vo)
                val ad = NativeAdPreloader.exitNativeAd
                val container = (b.elements as NativeAdContainerBinding).parentNativeContainer
                val admobContainer = (b.elements as NativeAdContainerBinding).admobNativeContainer
                NativeAdPreloader.populateNativeAdView(
                    ad,
                    activity,
                    container,
                    admobContainer,
                    AdPlacement.NATIVE_6A,
                    "Exit",
                    0.5f, NavigationHelper.lastScreen,
                    ""
                )
            }

            else -> {
                super.onExitAdLoaded(vo)
                val ad = NativeAdPreloader.exitNativeAd
                val container = (b.elements as NativeAdContainerBinding).parentNativeContainer
                val admobContainer = (b.elements as NativeAdContainerBinding).admobNativeContainer
                NativeAdPreloader.populateNativeAdView(
                    ad,
                    activity,
                    container,
                    admobContainer,
                    AdPlacement.NATIVE_6A,
                    "Exit",
                    0.5f, NavigationHelper.lastScreen,
                    ""
                )
            }
        }
    }

    /**
     * On a load failure the error text goes only to the inherited handler. This class then sets
     * the container root to GONE, so the slot takes no space in the dialog layout.
     */
    override fun onExitAdFailedToLoad(error: String) {
        val b = binding
        when (kind) {
            0 -> {
                // Same cast as on the loaded path, so a binding of another type throws here too.
                super.onExitAdFailedToLoad(error)
                (b.elements as NativeAdContainerBinding).root.visibility = View.GONE
            }

            1 -> {
                super.onExitAdFailedToLoad(error)
                (b.elements as NativeAdContainerBinding).root.visibility = View.GONE
            }

            2 -> {
                super.onExitAdFailedToLoad(error)
                (b.elements as NativeAdContainerBinding).root.visibility = View.GONE
            }

            else -> {
                super.onExitAdFailedToLoad(error)
                (b.elements as NativeAdContainerBinding).root.visibility = View.GONE
            }
        }
    }
}
