/*
 * Runs onLifecycleStarted with the view every time the view lifecycle reaches STARTED, and cancels
 * that block whenever it drops below STARTED.
 */
package app.ui.callbacks

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.example.safevpn.ui.fragment.HomeFragment

internal suspend fun HomeFragment.collectLifecycleState(view: View) {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { onLifecycleStarted(view) }
}
