package helpers

import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.addCallback
import androidx.lifecycle.LifecycleOwner

/** Adds a back handler for as long as [owner] lives. */
object BackPressedHelper {
    fun add(dispatcher: OnBackPressedDispatcher, owner: LifecycleOwner, onBack: (OnBackPressedCallback) -> Unit): OnBackPressedCallback =
        dispatcher.addCallback(owner) { onBack(this) }
}
