/*
 * Runs newUiHomeStartCoroutine each time the fragment reaches CREATED and cancels it when the
 * lifecycle drops below that state.
 */
package app.ui.callbacks

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.example.safevpn.ui.fragment.NewUiHomeFragment

internal suspend fun newUiHomeStateCollector2(fragment: NewUiHomeFragment) {
    fragment.repeatOnLifecycle(Lifecycle.State.CREATED) {
        newUiHomeStartCoroutine(fragment)
    }
}
