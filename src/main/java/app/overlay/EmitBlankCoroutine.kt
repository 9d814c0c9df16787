package app.overlay

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class EmitBlankCoroutine(
    private val viewModel: VpnConnectionViewModel
) : suspend (CoroutineScope) -> Unit {

    /** The decompiled call sites pass a continuation slot, always null. */
    constructor(viewModel: VpnConnectionViewModel, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?) : this(viewModel)

    /**
     * Suspending block that emits a single Unit to timerEvents.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.timerEvents.emit(Unit)
    }
}
