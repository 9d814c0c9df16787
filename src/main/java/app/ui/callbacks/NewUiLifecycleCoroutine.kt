package app.ui.callbacks

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.example.safevpn.ui.fragment.NewUiHomeFragment

/**
 * Coroutine collection job.
 *
 * Runs the home coroutine while the fragment is at least STARTED.
 */
suspend fun NewUiHomeFragment.newUiLifecycleCoroutine() {
    // The block is cancelled when the fragment stops and restarted from the beginning on each
    // start.
    repeatOnLifecycle(Lifecycle.State.STARTED) { newUiHomeCoroutine() }
}
