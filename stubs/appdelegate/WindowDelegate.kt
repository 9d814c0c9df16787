// Stand-in for AppCompat's window delegate internals (AppCompatDelegateImpl, PanelFeatureState): only the members this code calls.
package appdelegate

import android.view.Menu
import android.view.Window
import menu.MenuModel

/** One panel of the window, holding the menu it shows. */
open class PanelState(@JvmField val featureId: Int) {
    @JvmField var menu: MenuModel? = null
    @JvmField var isOpen = false
}

/** The window's panels and the state that decides whether the window callback is told. */
open class WindowDelegate(@JvmField val window: Window) {
    @JvmField var panels: Array<PanelState?>? = null
    @JvmField var hasActionBar = false
    @JvmField var destroyed = false

    /** Tells the window callback that the panel's menu closed, unless the delegate is destroyed. */
    open fun callOnPanelClosed(featureId: Int, panel: PanelState?, menu: Menu?) {
        if (panel != null && !panel.isOpen) return
        if (!destroyed) window.callback?.onPanelClosed(featureId, menu ?: panel?.menu ?: return)
    }

    /** Closes the panel; with doCallback the window callback is told first. */
    open fun closePanel(panel: PanelState, doCallback: Boolean) {
        if (doCallback) callOnPanelClosed(panel.featureId, panel, null)
        panel.isOpen = false
    }
}
