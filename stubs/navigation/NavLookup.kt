// Stand-in for AndroidX Navigation's findNavController and back-stack look-ups under the names this code calls; it works on the real NavController.
package navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment

object NavLookup {
    @JvmStatic
    fun findController(fragment: Fragment): FoundController = FoundController(NavHostFragment.findNavController(fragment))
}

class FoundController(@JvmField val controller: NavController) {
    @JvmField val backStack = BackStack(controller)

    fun navigateTo(destinationId: Int, args: Bundle?, navOptions: NavOptions?) {
        controller.navigate(destinationId, args, navOptions)
    }
}

class BackStack(private val controller: NavController) {
    fun currentEntry(): NavBackStackEntry? = controller.currentBackStackEntry
}
