// Stand-in for an ad SDK's banner view: only the members this code calls (no banner ever loads).
package adview

import android.content.Context
import android.widget.FrameLayout
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd

/** The view a loaded banner is shown in; [ad] is the banner it shows, if any. */
open class BannerAdView(context: Context) : FrameLayout(context) {
    var ad: BannerAd? = null

    /** Lets go of the shown banner. */
    fun release() {
        ad = null
    }

    /** Empties the view. */
    fun clear() {
        removeAllViews()
    }
}
