/*
 * Reacts to each navigation change by first letting the activity update its back handling. On the
 * plans, purchase, feedback and servers screens it sets the navigation bar to the dark colour. On
 * any other screen it attaches a MainActivityCallback to the bottom nav view, which pads the view
 * by the system insets and recolours the bar whenever insets are applied.
 */
package app.ui.listeners

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.example.safevpn.R
import com.example.safevpn.ui.activity.MainActivity

class NavigationListener(
    val activity: MainActivity,
) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        activity.handleNavigationBack()
        when (destination.id) {
            R.id.premiumPlansFragment,
            R.id.purchaseFragment,
            R.id.feedbackFragmentNew,
            R.id.servers -> {
                activity.window.setNavigationBarColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.bottom_nav_bg_dark
                    )
                )
            }

            else -> {
                val navView = activity.findViewById<View>(R.id.nav_view)
                val listener = MainActivityCallback(activity = activity, kind = 0)
                ViewCompat.setOnApplyWindowInsetsListener(navView, listener)
            }
        }
    }

}
