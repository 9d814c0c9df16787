/*
 * Loads a country flag into the report fragment's flagView with Glide. The image address is built
 * by inserting the country code into a fixed path. A placeholder shows while the image loads, and
 * no fade animation is used. Extra RequestOptions come from the shared receiver, and nothing
 * happens when the fragment has no activity.
 */
package app.ui.callbacks

import com.example.safevpn.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import kotlin.jvm.internal.Ref

fun loadFlag(countryCode: String, fragment: ConnectionReportFragment, receiver: Ref.ObjectRef<Any?>) {
    val flagUrl = "https://cdn.countryflags.com/thumbs/" + countryCode + "/flag-square-250.png"
    val context = fragment.activity
    if (context != null) {
        val requestBuilder = Glide.with(context).load(flagUrl)
        val optionsBuilder = requestBuilder.placeholder(R.drawable.flag_placeholder)
        val targetBuilder = optionsBuilder.dontAnimate()
        // receiver.element must already hold a RequestOptions, or the cast throws.
        targetBuilder.apply(receiver.element as RequestOptions).into(fragment.binding.flagView)
    }
}
