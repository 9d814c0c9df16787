package app.chat.callback

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.navigation.NavigationHelper
import app.iap.iap5DelayedRefresh
import app.referral.ui2.ReferralScrollRunnable
import app.ui.callbacks.showAfterDelay
import android.widget.Toast
import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.HomeFragment
import com.example.safevpn.ui.fragment.NewUiHomeFragment
import com.example.safevpn.ui.fragment.iap.Iap4Fragment
import com.example.safevpn.ui.fragment.iap.Iap5Fragment
import com.example.safevpn.ui.fragment.iap.Iap6Fragment
import com.example.safevpn.ui.fragment.referral.ReferralFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * One callback type for many call sites: kind picks the branch, and target, argument and the
 * invoke parameter are cast to that branch's types, so a mismatched combination throws
 * ClassCastException.
 * Kept are the kinds the program builds: 11 to 16. Removed are the roles that copied library
 * internals (Room DAO insert/query lambdas 3-8 with the (input, context) constructor of kind 8,
 * coroutine handler and Job callbacks 2 and 9, NavController pop/navigate lambdas 17 and the
 * former else branch) and those nothing builds that need members no file holds (0, 1 and 10).
 */
class SwitchCallback(val kind: Int, val target: Any?, val argument: Any?) : Function1<Any?, Any?> {
    override fun invoke(o: Any?): Any? {
        return when (kind)
        {
            11 ->
            {
                if (o as Boolean)
                {
                    val homeFragment = target as HomeFragment
                    // A state above 1 is added to the event name, e.g. 3 gives
                    // "vpn_connection_failed_3"; 0 or 1 log the plain name.
                    if (homeFragment.initialState>1)
                        (argument as MainActivity).logAnalyticsEvent("vpn_connection_failed_${homeFragment.initialState}")
                    else
                        (argument as MainActivity).logAnalyticsEvent("vpn_connection_failed")
                }
                Unit
            }
            12 ->
            {
                val f = o as Boolean
                val fragment = target as NewUiHomeFragment
                // Nothing runs once the fragment is detached; when attached, the delayed show
                // coroutine starts whether or not the data card was refreshed.
                if (fragment.isAdded)
                {
                    if (f)
                    {
                        fragment.updateDataUsageCard()

                    }
                    fragment.lifecycleScope.launch { showAfterDelay(fragment, argument as MainActivity) }
                }
                Unit
            }
            13 ->
            {
                val newTarget = target as Iap4Fragment
                // Missing arguments or location count as "not splash, spinner or languages",
                // because equals on null is false, so those screens pop back; the back press event
                // is logged on both paths.
                if (newTarget.arguments?.getString("location").equals("splash").not() && newTarget.arguments?.getString("location").equals("spinner").not() && newTarget.arguments?.getString("location").equals("languages").not())
                {
                    NavigationHelper.navController(newTarget).popBackStack()
                    (argument as MainActivity).logAnalyticsEvent( "i_premium_4_backpress")
                }
                else{
                    newTarget.lifecycleScope.launch { delay(150); try { NavigationHelper.findNavController(newTarget).navigateUp() } catch (e: Exception) { } }
                    (argument as MainActivity).logAnalyticsEvent( "i_premium_4_backpress")
                }
                Unit
            }
            14 ->
            {
                val newTarget = target as Iap5Fragment
                if (newTarget.arguments?.getString("location").equals("splash").not() && newTarget.arguments?.getString("location").equals("spinner").not() && newTarget.arguments?.getString("location").equals("languages").not())
                {
                    NavigationHelper.navController(newTarget).popBackStack()
                    (argument as MainActivity).logAnalyticsEvent( "i_premium_5_backpress")
                }
                else
                {
                    newTarget.lifecycleScope.launch { newTarget.iap5DelayedRefresh() }
                    (argument as MainActivity).logAnalyticsEvent( "i_premium_5_backpress")
                }
                Unit
            }
            15 ->
            {
                val newTarget = target as Iap6Fragment
                if (newTarget.arguments?.getString("location").equals("splash").not() && newTarget.arguments?.getString("location").equals("spinner").not() && newTarget.arguments?.getString("location").equals("languages").not())
                {
                    NavigationHelper.navController(newTarget).popBackStack()
                    (argument as MainActivity).logAnalyticsEvent( "i_premium_6_backpress")
                }
                else
                {
                    newTarget.lifecycleScope.launch { delay(150); try { NavigationHelper.findNavController(newTarget).navigateUp() } catch (e: Exception) { } }
                    (argument as MainActivity).logAnalyticsEvent( "i_premium_6_backpress")
                }
                Unit
            }
            16 ->
            {
                val referralLink = o as String?
                val referralFragment = argument as ReferralFragment
                // The scroll runnable is posted to the UI thread whether or not an invite link was
                // produced.
                val runnable = ReferralScrollRunnable(referralFragment,1)
                (target as FragmentActivity).runOnUiThread(runnable)
                // A null link means generation failed, so the user gets a toast and nothing is
                // shared.
                if (referralLink != null)
                {
                    referralFragment.shareInviteLink(referralLink)
                }
                else
                    Toast.makeText(referralFragment.requireContext(), "Error generating invite link, Please try later", Toast.LENGTH_SHORT).show()
                Unit
            }
            // Kinds whose roles were removed (see the class comment) give null.
            else -> null
        }
    }
}
