// Stand-in for an ad SDK's video player and its state flow: only the members this code calls.
package player

import kotlinx.coroutines.flow.MutableStateFlow
import playerstate.PlayerError

/** The player's current state and last error. */
class PlayerStateFlow {
    @JvmField val state = MutableStateFlow<Any?>(null)
    @JvmField val error = MutableStateFlow<PlayerError?>(null)

    fun updateState(newState: Any?, newError: PlayerError?) {
        state.value = newState
        error.value = newError
    }
}

open class AdPlayer(@JvmField val tag: String) {
    @JvmField val stateFlow = PlayerStateFlow()
}
