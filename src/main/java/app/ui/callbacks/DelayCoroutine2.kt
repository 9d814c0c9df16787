package app.ui.callbacks

import kotlinx.coroutines.delay

/** Suspends for 200 ms. */
internal suspend fun requestPipelineWarmUp() {
    // Cancellable: cancelling the caller during the wait throws CancellationException here.
    delay(200L)
}
