/*
 * Runs connectionStateCollector each time the activity reaches STARTED and cancels it when the
 * activity drops below; suspends until destroyed.
 */
package app.ui.listeners

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.example.safevpn.ui.activity.MainActivity

suspend fun shareClickListener(activity: MainActivity) {
    activity!!.repeatOnLifecycle(Lifecycle.State.STARTED) {
        connectionStateCollector(activity)
    }
}
