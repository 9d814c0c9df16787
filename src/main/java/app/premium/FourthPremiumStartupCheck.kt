/*
 * Routes the fourth premium screen away after a 150 ms pause, and skips everything once the
 * fragment is no longer added. A splash launch shows the "splash" dialog with FourthPremiumActions
 * selector 3 on a first session. On later sessions it uses selector 4 when
 * NavigationHelper.isSplashScreenDialogEnabled is set, and otherwise goes straight home. A
 * language launch goes home.
 */
package app.premium

import app.navigation.NavigationHelper
import com.example.safevpn.R
import app.support.AppUtils
import com.example.safevpn.ui.fragment.premium.FourthPremiumFragment
import kotlinx.coroutines.delay

class FourthPremiumStartupCheck(private val fragment: FourthPremiumFragment)
{
    suspend operator fun invoke()
    {
        delay(150)

        if (!fragment.isAdded) return

        if (fragment.location == "splash" && fragment.isFirstSession == true)
        {
            fragment.showScreenDialog(
                "splash",
                FourthPremiumActions(fragment,3)
            )
        }
        else if (fragment.location == "splash" && fragment.isFirstSession == false)
        {
            if (NavigationHelper.isSplashScreenDialogEnabled)
            {
                fragment.showScreenDialog(
                    "splash",
                    FourthPremiumActions(fragment,4)
                )
            }
            else
            {
                AppUtils.navigateIfDestination(
                    fragment,
                    R.id.premiumFragmentHalfEmotional,
                    R.id.homeFragment
                )
            }
        }

        else if (fragment.location == "language")
        {
            AppUtils.navigateIfDestination(
                fragment,
                R.id.premiumFragmentHalfEmotional,
                R.id.homeFragment
            )
        }
        else
        {
            // Any other location, and a splash launch whose isFirstSession is null, pops back one
            // destination; with no nav controller, nothing happens.
            AppUtils.findNavControllerOrNull(fragment)?.navigateUp()
        }
    }
}
