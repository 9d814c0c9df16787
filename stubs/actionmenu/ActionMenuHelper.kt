// Stand-in for AppCompat's action menu presenter internals: only the members this code calls.
package actionmenu

import menu.MenuModel
import menu.MenuPresenterListener

/** Presents [menu] and passes its close/open events on to [callback]. */
open class ActionMenuHelper(@JvmField var menu: MenuModel?) {
    @JvmField var callback: MenuPresenterListener? = null
}
