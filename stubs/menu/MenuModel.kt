// Stand-in for AppCompat's menu builder internals (MenuBuilder, SubMenuBuilder, MenuPresenter.Callback): only the members this code calls.
package menu

import android.view.Menu
import android.view.MenuItem

/** A menu that knows the root of its hierarchy and can close it. */
abstract class MenuModel : Menu {
    /** The top menu of this hierarchy; a root menu answers itself. */
    open fun rootMenu(): MenuModel = this

    abstract fun close(closeAllMenus: Boolean)
}

/** A sub-menu opened from [menuItem] inside [parentMenu]. */
abstract class SubMenuModel(
    @JvmField val parentMenu: MenuModel,
    @JvmField val menuItem: MenuItem?,
) : MenuModel() {
    override fun rootMenu(): MenuModel = parentMenu.rootMenu()
}

/** Told when a menu is closed or a sub-menu is about to open. */
interface MenuPresenterListener {
    fun onMenuItemSelected(menu: MenuModel, flag: Boolean)

    fun onMenuItemPrepared(item: MenuModel): Boolean
}
