package app.ui.callbacks

import kotlinx.coroutines.delay

/**
 * Utility coroutine that suspends for 100 milliseconds.
 */
suspend fun delayCoroutine() {
    // This suspension is cancellable and throws CancellationException if the caller's job is
    // cancelled.
    delay(100L)
}
