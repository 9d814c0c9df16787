package app.factory

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.savedstate.internal.SavedStateRegistryController

/**
 * Observes a saved-state owner's lifecycle for its SavedStateRegistryController (kind 1): state may
 * be saved from ON_START and not after ON_STOP.
 */
class SavedStateObserver(val target: Any, val kind: Int) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        val controller = target as SavedStateRegistryController
        if (event == Lifecycle.Event.ON_START) {
            controller.restoreEnabled = true
        } else if (event == Lifecycle.Event.ON_STOP) {
            controller.restoreEnabled = false
        }
    }
}
