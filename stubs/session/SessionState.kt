// Stand-in for BidMachine's session state: only the members this code calls.
package session

import java.util.UUID
import prefs.Preferences

object SessionState {
    @Volatile @JvmStatic var initialized = false

    /** The stored session id, made and stored on first use. */
    @JvmStatic
    fun resolve(preferences: Preferences): String {
        val id = preferences.getString("session_id") ?: UUID.randomUUID().toString().also { preferences.putString("session_id", it) }
        initialized = true
        return id
    }
}
