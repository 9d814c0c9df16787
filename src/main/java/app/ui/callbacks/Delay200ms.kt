/*
 * Suspends the calling coroutine for 200 milliseconds without blocking its thread.
 */
package app.ui.callbacks

import kotlinx.coroutines.delay

internal suspend fun delay200ms() {
    delay(200L)
}
