// Stand-in for an ad SDK's logger that R8 moved into this package: only the members this code calls.
package androidx.datastore.preferences.protobuf

import android.util.Log

object l0_2 {
    /** Whether logging is on; off until the SDK turns it on. */
    @JvmField
    var e: Boolean = false

    /** Logs the message formatted with args, as an error or as debug output, while logging is on. */
    @JvmStatic
    fun a(tag: String?, format: String?, isError: Boolean, vararg args: kotlin.Any?) {
        if (!e) return
        val message = if (args.isEmpty()) format.toString() else String.format(format.toString(), *args)
        if (isError) Log.e(tag ?: "SDK", message) else Log.d(tag ?: "SDK", message)
    }

    @JvmStatic
    fun c(throwable: Throwable) {
        if (e) Log.e("SDK", throwable.message, throwable)
    }

    @JvmStatic
    fun p(message: String?) {
        if (e) Log.d("SDK", message.toString())
    }

    /** The logger itself. */
    @JvmStatic
    fun q(): l0_2 = this
}
