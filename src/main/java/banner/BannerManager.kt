package banner

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Loads the inline banner of a screen into [FrameLayout] slots. No banner SDK is in this build,
 * so every load reports no ad: the parent container is hidden and no callback runs.
 */
class BannerManager(val activity: Activity) {

    /** The banner view shown in the slot; none until an ad is attached. */
    var adView: Any? = null

    fun loadBanner(
        parentContainer: ConstraintLayout,
        adViewContainer: FrameLayout,
        adUnitId: String,
        collapsible: Boolean = false,
        onLoaded: (() -> Any?)? = null,
        onImpression: (() -> Any?)? = null,
    ) {
        Log.i("banner_ad_log", "Banner ad onAdFailedToLoad: for id $adUnitId no fill")
        adView = null
        adViewContainer.removeAllViews()
        parentContainer.visibility = View.GONE
    }
}
