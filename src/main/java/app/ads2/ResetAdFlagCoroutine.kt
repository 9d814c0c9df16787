package app.ads2

import kotlinx.coroutines.delay

/**
 * Helper class which calls [RewardedAdManager.clearAdState] after a delay
 * @property delayMillis The delay in milliseconds
 */
internal class ResetAdFlagCoroutine(private val delayMillis: Long) {

    /**
     * Runs the coroutine
     */
    suspend fun run() {
        delay(delayMillis)
        // Clears only if no ad or loading dialog is showing by then.
        RewardedAdManager.clearAdState()
    }
}
