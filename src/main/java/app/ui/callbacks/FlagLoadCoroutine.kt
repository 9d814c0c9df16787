package app.ui.callbacks

import app.imaging.ImageRequestOptions
import kotlin.jvm.internal.Ref

fun loadFlag(countryCode: String, fragment: ConnectionReportFragment, receiver: Ref.ObjectRef<Any?>) {
    // The country code is concatenated into the URL unescaped, so it must already be URL-safe.
    val flagUrl = "https://cdn.countryflags.com/thumbs/" + countryCode + "/flag-square-250.png"
    val context = fragment.activity
    // Nothing is requested while the fragment has no activity.
    if (context != null) {
        val requestBuilder = com.bumptech.glide.b_2.a(context).e.c(context).j(flagUrl)
        val optionsBuilder = requestBuilder.i(2131231241)
        val targetBuilder = (optionsBuilder as com.bumptech.glide.k_2<*>).D()
        // receiver.element must already hold an ImageRequestOptions, or the cast throws.
        targetBuilder.a(receiver.element as ImageRequestOptions<*>).z(fragment.binding.flagView)
    }
}
