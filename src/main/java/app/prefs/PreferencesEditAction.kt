/*
 * Runs the given edit block, casts its result to MutablePreferences and sets that result's frozen
 * flag before returning it; any other result type throws ClassCastException.
 */
package app.prefs

import java.util.concurrent.atomic.AtomicBoolean

class PreferencesEditAction(
    private val block: suspend (MutablePreferences) -> Any?,
) : suspend (MutablePreferences) -> MutablePreferences {

    override suspend fun invoke(preferences: MutablePreferences): MutablePreferences {
        val edited = block(preferences) as MutablePreferences
        // Mark the edited preferences as frozen.
        (edited.frozen.flag as AtomicBoolean).set(true)
        return edited
    }
}
