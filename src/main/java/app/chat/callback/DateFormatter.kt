package app.chat.callback

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Day stamps for the date sets kept in preferences. SwitchFunction kind 0 keeps only the sets that
 * hold today's stamp and stores how many survived under [COUNT_KEY].
 */
class DateFormatter {
    fun formatDate(millis: Long): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(millis))

    companion object {
        @JvmField
        val COUNT_KEY: Preferences.Key<Long> = longPreferencesKey("count")
    }
}
