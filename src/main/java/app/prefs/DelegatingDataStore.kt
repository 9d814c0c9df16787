/*
 * Forwards reads to the wrapped collector and routes each update's transform through
 * PreferencesEditAction, which freezes the edited preferences before they are returned.
 */
package app.prefs

import app.datastore.ReferralStateCollector

class DelegatingDataStore(
    val delegate: ReferralStateCollector<MutablePreferences>,
) : ReferralStateCollector<MutablePreferences> {

    override val data
        get() = delegate.data

    override suspend fun updateData(
        transform: suspend (MutablePreferences) -> MutablePreferences,
    ): MutablePreferences = delegate.updateData(
        PreferencesEditAction(transform),
    )
}
