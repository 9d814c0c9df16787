package analytics

import android.os.Bundle
import androidx.core.os.bundleOf

/** Analytics helpers: an event's parameters bundle holds its one key/value pair. */
object AnalyticsUtils {
    @JvmStatic
    fun createBundle(key: String, value: String): Bundle = bundleOf(key to value)
}
