/*
 * Holds at most one active overlay in a StateFlow for observers to collect. show replaces the
 * current overlay, while dismiss and reset both clear it. Every write is serialized on a private
 * lock.
 */
package app.overlay

import androidx.lifecycle.ViewModel
import kind.OverlayKind
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class OverlayViewModel : ViewModel() {

    private val _overlayState = MutableStateFlow<ActiveOverlay?>(null)
    val overlayFlow = _overlayState.asStateFlow()

    private val lock = Any()

    /** Show overlay, replacing any overlay already active */
    fun show(kind: OverlayKind) {
        synchronized(lock) {
            // The nanoTime stamp keeps repeated shows of an equal kind distinct, so the StateFlow
            // still emits them.
            _overlayState.value = ActiveOverlay(
                requestId = System.nanoTime(),
                kind = kind
            )
        }
    }

    /** Dismiss overlay */
    fun dismiss() {
        synchronized(lock) {
            _overlayState.value = null
        }
    }

    /** Reset overlay state */
    fun reset() {
        synchronized(lock) {
            _overlayState.value = null
        }
    }
}
