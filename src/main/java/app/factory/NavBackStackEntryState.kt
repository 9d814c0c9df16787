/*
 * Wraps a back-stack entry j_2 and copies its destination, arguments, lifecycle limit, route and
 * saved state into fields. It also owns a LifecycleRegistry and a saved-state controller for that
 * entry. After maxLifecycle or targetLifecycle changes, applyLifecycleState must be called. It
 * restores saved state on its first run, then sets the registry to the lower of the two states.
 * copyArguments returns null when the entry has no arguments.
 */
package app.factory

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.enableSavedStateHandles
import android.support.v4.media.session.a_2
import O0.f_2
import x0.j_2
import x0.p_2
import x0.y_2

class NavBackStackEntryState(val entry: j_2) {
    val destination: y_2 = entry.b
    val arguments: Bundle? = entry.c
    /**
     * Setting this only stores the value. The registry follows it only when applyLifecycleState is
     * called.
     */
    var maxLifecycle: Lifecycle.State = entry.d
        set(value) {
            field = value
        }
    val defaultArgs: p_2? = entry.e
    val route: String = entry.f
    val savedInstanceState: Bundle? = entry.g
    /**
     * Makes the saved-state restore run only once per instance.
     */
    var savedStateInitialized = false
    val savedStateController: f_2 = f_2(P0.a_2(entry, EntryCallback(entry, 4)))
    val lifecycleRegistry = LifecycleRegistry(entry)

    /**
     * Because this starts at INITIALIZED, the registry stays at INITIALIZED until the target is
     * raised.
     */
    var targetLifecycle = Lifecycle.State.INITIALIZED
    val viewModelFactory: SavedStateViewModelFactory =
        yb.l_2.b(LazyProvider(0)).value as SavedStateViewModelFactory

    val defaultViewModelProvider: yb.s_2 = yb.l_2.b(LazyProvider(1))

    fun copyArguments(): Bundle? {
        val bundle = arguments ?: return null
        val map = emptyMap<String, Any?>()
        val pairs: Array<Pair<String, Any?>> = if (map.isEmpty()) {
            emptyArray()
        } else {
            val list = ArrayList<Pair<String, Any?>>(map.size)
            for (mapEntry in map.entries) {
                a7.a_2.z(mapEntry, mapEntry.key, list)
            }
            list.toTypedArray()
        }
        val copy = a_2.c(*pairs)
        copy.putAll(bundle)
        return copy
    }

    /**
     * Restores the saved state once, then moves [lifecycleRegistry] to the lower of
     * [maxLifecycle] and [targetLifecycle].
     */
    fun applyLifecycleState() {
        if (!savedStateInitialized) {
            // The controller's a() must run before b() restores the bundle. Saved-state handles
            // are enabled between the two calls, and only when defaultArgs is non-null.
            savedStateController.a()
            savedStateInitialized = true
            if (defaultArgs != null) {
                entry.enableSavedStateHandles()
            }
            savedStateController.b(savedInstanceState)
        }
        // Uses the lower state. For example, a maxLifecycle of STARTED and a target of RESUMED
        // give STARTED.
        if (maxLifecycle.ordinal < targetLifecycle.ordinal) {
            lifecycleRegistry.setCurrentState(maxLifecycle)
        } else {
            lifecycleRegistry.setCurrentState(targetLifecycle)
        }
    }

    override fun toString(): String {
        return "${entry::class.simpleName}($route) destination=$destination"
    }
}
