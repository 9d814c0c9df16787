package app.ui.callbacks

import android.view.View
import app.flow.ViewCollector
import com.example.safevpn.ui.fragment.HomeFragment

/**
 * Event collection job.
 *
 * Collects the premium state flow with a collector bound to the given view.
 */
internal suspend fun HomeFragment.homeViewCollectorCoroutine(view: View) {
        // Uses ViewCollector kind 5 bound to this view, and suspends while premiumState keeps
        // emitting.
        premiumViewModel.statsState.collect(
            ViewCollector(5, view, this@homeViewCollectorCoroutine),
        )
    }
