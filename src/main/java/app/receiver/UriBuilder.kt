package app.receiver

import android.net.Uri
import android.os.Bundle

object UriBuilder {
    /** An https URI on authority with path; each String, Boolean or number in params becomes a query parameter. */
    @JvmStatic
    fun build(authority: String, path: String, params: Bundle?): Uri {
        val builder = Uri.Builder().scheme("https").authority(authority).path(path)
        if (params != null) {
            for (key in params.keySet()) {
                val value = params.get(key)
                if (value is String || value is Boolean || value is Number) {
                    builder.appendQueryParameter(key, value.toString())
                }
            }
        }
        return builder.build()
    }
}
