/*
 * Runs homeStateCollector while the fragment is at least CREATED, cancelling it below that state
 * and restarting it when CREATED is reached again.
 */
package app.ui.callbacks

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.example.safevpn.ui.fragment.HomeFragment

internal suspend fun homeLifecycleCollector(fragment: HomeFragment) {
    fragment.repeatOnLifecycle(Lifecycle.State.CREATED) { homeStateCollector(fragment) }
}
