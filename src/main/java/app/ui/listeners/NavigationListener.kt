package app.ui.listeners

import X.N
import android.view.View
import com.example.safevpn.R
import com.example.safevpn.ui.activity.MainActivity
import x0.o_2
import x0.y_2

class NavigationListener(
    val activity: MainActivity,
) {

    fun onDestinationChanged(
        controller: o_2,
        destination: y_2
    ) {
        // This runs on every destination change, before the color logic.
        activity.handleNavigationBack()
        // The listed destinations set the dark bar color directly. All others reinstall the kind-0
        // insets listener on nav_view, which sets padding and the same color.
        when (destination.b_4.a) {
            2131363070,
            R.id.purchaseFragment,
            R.id.feedbackFragmentNew,
            R.id.servers -> {
                activity.window.setNavigationBarColor(
                    M.c_2.getColor(
                        activity,
                        R.color.bottom_nav_bg_dark
                    )
                )
            }

            else -> {
                val navView = activity.findViewById<View>(R.id.nav_view)
                val listener = MainActivityCallback(activity = activity, kind = 0)
                N.l(navView, listener)
            }
        }
    }

}
