package app.ads.error

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError

/**
 * A failed ad load as the program's load tasks read it (AdLoadFailedTask, BannerAdTask): the
 * reason is the ads SDK's error message.
 */
class AdLoadError(val error: LoadAdError) {
    @JvmField val reason: String = error.message

    override fun toString(): String = error.toString()
}
