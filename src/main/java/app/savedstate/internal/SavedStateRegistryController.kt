package app.savedstate.internal

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.chat.callback.ComponentList
import app.factory.ActivityBindingFactory
import app.factory.SavedStateObserver
import app.savedstate.SavedStateOwner
import java.util.LinkedHashMap

/**
 * Attaches saved-state handling to an owner's lifecycle.
 */
public class SavedStateRegistryController(
    public val owner: SavedStateOwner,
    public val onAttach: ActivityBindingFactory
) {
    public val components: ComponentList = ComponentList(9)
    public val providers: LinkedHashMap<Any?, Any?> = LinkedHashMap()

    public var isAttached = false
    public var savedState: Bundle? = null
    public var restored = false
    public var restoreEnabled = true

    /**
     * Runs the attach callback and registers the lifecycle observer.
     *
     * Allowed only once, and only while the owner is still in its initialization stage.
     */
    public fun performAttach() {
        val owner: LifecycleOwner = this.owner
        // The owner must still be INITIALIZED, so attaching after any lifecycle transition fails
        // with IllegalStateException.
        check(owner.lifecycle.currentState === Lifecycle.State.INITIALIZED) {
            "Restarter must be created only during owner's initialization stage"
        }
        check(!isAttached) { "SavedStateRegistry was already attached." }

        // The attach callback runs before the observer is added. If it throws, isAttached stays
        // false and no observer is registered.
        onAttach.invoke()

        owner.lifecycle.addObserver(SavedStateObserver(this, 1))
        // Set only after both steps succeed, so a second call fails at the check above.
        isAttached = true
    }
}
