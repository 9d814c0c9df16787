/*
 * Waits three seconds and, if the fragment is still added, runs FifthPremiumFragmentShowTask with
 * selector 0 on its activity's UI thread.
 */
package app.premium

import com.example.safevpn.ui.fragment.premium.FifthPremiumFragment
import kotlinx.coroutines.delay

class FifthPremiumDelayedUiTaskZero(private val fragment: FifthPremiumFragment)
{
    suspend operator fun invoke()
    {
        delay(3000)

        if (!fragment.isAdded)
            return

        fragment.activity?.runOnUiThread(FifthPremiumFragmentShowTask(fragment, 0))
    }
}
