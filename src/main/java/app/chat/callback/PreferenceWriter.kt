package app.chat.callback

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey

/**
 * Writer of one string preference. SwitchCallback kind 0 stores the value under [key] and hands
 * it here, which keeps the last value written.
 */
class PreferenceWriter {
    var value: String? = null
        private set

    fun write(preferences: MutablePreferences, value: String) {
        this.value = value
    }

    companion object {
        @JvmField
        val key: Preferences.Key<String> = stringPreferencesKey("value")
    }
}
