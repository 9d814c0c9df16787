/*
 * Passes each back-press callback to the controller's handleBack, always with the enabled flag
 * fixed at construction.
 */
package app.ui.callbacks

import app.backpress.BackCallbackScope

class BackPressCallback(
    private val controller: ToggleHandler,
    private val enabled: Boolean,
) : (BackCallbackScope) -> Unit {
    override fun invoke(addCallback: BackCallbackScope) {
        controller.handleBack(enabled)
    }
}
