/*
 * Runs homeFlowCollector each time the fragment reaches CREATED and cancels it when the lifecycle
 * drops below that state.
 */
package app.ui.callbacks

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.example.safevpn.ui.fragment.HomeFragment

internal suspend fun homeStateCollector2(fragment: HomeFragment) {
    fragment.repeatOnLifecycle(Lifecycle.State.CREATED) {
        homeFlowCollector(fragment)
    }
}
