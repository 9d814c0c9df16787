package app.prefs

import java.util.concurrent.atomic.AtomicBoolean

/** Preferences being edited: the values by key, and the flag that freezes them once an edit returns. */
class MutablePreferences(val values: MutableMap<PreferenceKey<*>, Any?> = LinkedHashMap()) {
    val frozen = Frozen()

    class Frozen {
        val flag: Any = AtomicBoolean(false)
    }
}
