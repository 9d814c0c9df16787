/*
 * Routes the fifth premium screen away after a 150 ms pause, and does nothing once the fragment is
 * detached. A splash launch shows the "splash" dialog with FifthPremiumActions selector 11 on a
 * first session. On later sessions it shows the dialog with selector 12 when NavigationHelper
 * allows it, and otherwise goes straight home. A language launch goes home.
 */
package app.premium

import app.navigation.NavigationHelper
import app.support.AppUtils
import com.example.safevpn.R
import com.example.safevpn.ui.fragment.premium.FifthPremiumFragment
import kotlinx.coroutines.delay

class FifthPremiumStartupCheck(private val fragment: FifthPremiumFragment)
{
    suspend operator fun invoke()
    {
        delay(150)

        if (!fragment.isAdded) return

        // isFirstSession is compared with true and false separately, so a splash launch where it
        // is null falls through to navigateUp, as any other location does.
        if (fragment.location == "splash" && fragment.isFirstSession == true)
        {
            fragment.showScreenDialog(
                "splash",
                FifthPremiumActions(fragment,11)
            )
        }
        else if (fragment.location == "splash" && fragment.isFirstSession == false)
        {
            if (NavigationHelper.isSplashScreenDialogEnabled)
            {
                fragment.showScreenDialog(
                    "splash",
                    FifthPremiumActions(fragment,12)
                )
            }
            else
            {
                AppUtils.navigateIfDestination(
                    fragment,
                    R.id.premiumFragmentHalf,
                    R.id.homeFragment
                )
            }
        }

        else if (fragment.location == "language")
        {
            AppUtils.navigateIfDestination(
                fragment,
                R.id.premiumFragmentHalf,
                R.id.homeFragment
            )
        }

        else
        {
            AppUtils.findNavControllerOrNull(fragment)?.navigateUp()
        }
    }
}
