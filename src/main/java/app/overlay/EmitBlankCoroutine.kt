package app.overlay

import kotlinx.coroutines.CoroutineScope

class EmitBlankCoroutine(
    private val viewModel: VpnConnectionViewModel
) : suspend (CoroutineScope) -> Unit {

    /**
     * Suspending block that emits a single Unit to timerEvents.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.timerEvents.emit(Unit)
    }
}
