/*
 * Sends one Unit into viewModel.eventChannel, suspending while the channel cannot accept it.
 */
package app.overlay

import kotlinx.coroutines.CoroutineScope

class SignalCoroutine(
    private val viewModel: VpnConnectionViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.eventChannel.send(Unit)
    }
}
