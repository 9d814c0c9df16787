/*
 * A single callback object that switches on an integer kind to run one of several unrelated UI
 * actions. The actions are: writing a preference, adding paid-ad revenue and ad counts into shared
 * preferences and logging analytics events at thresholds, loading a banner ad, logging connection
 * failures, refreshing the home card, handling back presses on three purchase screens, sharing a
 * referral link, and scrolling a report. It can be called as a function with a value, or posted as
 * a Runnable, in which case the value is null. Each branch casts target and argument to the types
 * fixed by its kind, so callers must pair each kind with matching objects.
 */
package app.chat.callback

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.navigation.NavigationHelper
import app.iap.iap5DelayedRefresh
import app.referral.ui2.ReferralScrollRunnable
import app.ui.callbacks.showAfterDelay
import android.widget.Toast
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.core.widget.NestedScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.datastore.preferences.core.MutablePreferences
import ads.AdBanner
import app.analytics.AnalyticsLogger
import app.ui.callbacks.ConnectionReportFragment
import com.example.safevpn.R
import com.example.safevpn.data.Preferences.SharedPreference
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
 * Removed are the roles that copied library internals (Room DAO insert/query lambdas 3-8 with
 * the (input, context) constructor of kind 8, coroutine handler and Job callbacks 2 and 9,
 * NavController pop/navigate lambdas 17 and the former else branch); those kinds give null.
 */
class SwitchCallback(val kind: Int, val target: Any?, val argument: Any?) : Function1<Any?, Any?>, Runnable {
    /** Posted form: runs the branch of its kind with no value. */
    override fun run() {
        // Passing null means only kinds 10, 16 and 19 work when posted; the other branches cast o
        // to a non-null type.
        invoke(null)
    }

    override fun invoke(o: Any?): Any? {
        return when (kind)
        {
            0 ->
            {
                // Kind 0: o must be the MutablePreferences being edited, and argument is stored
                // under PreferenceWriter.key before target's write sees the same preferences and
                // value.
                val preferences = o as MutablePreferences
                val key = PreferenceWriter.key
                val value = argument as String
                preferences[key] = value
                (target as PreferenceWriter).write(preferences, value)
                // Kind 0 returns null, while every other matched branch returns Unit.
                null
            }
            1 ->
            {
                // Kind 1: o is the revenue of one paid ad; it is added to the cached sum, and the
                // cached ad count is raised by one.
                val d = o as Double
                val pref = target as SharedPreference
                // Example: with a cache of 0.3 and d of 0.25, another1 is 0.55. At or above
                // NavigationHelper.taichiValueThreshold, the sum is logged and the cache reset to
                // 0; below it, the cache stays at 0.55.
                val another1 = (pref.getTaichaiCache() + d.toFloat())
                val another2 = (pref.getTaichaiAdCount() + 1)
                // The new sum is stored before the threshold check; both branches below then
                // overwrite it, with 0 or with the same value.
                pref.setTaichaiCache(another1)
                val toDouble = another1.toDouble()

                val context = argument as Context
                // The test uses the Float sum widened to Double, so any float rounding in the
                // cache carries into the comparison.
                if (toDouble >= NavigationHelper.taichiValueThreshold)
                {
                    val params = Bundle().apply {
                        putDouble("value", toDouble)
                        putString("currency", "USD")
                    }

                    // An analytics failure is swallowed so that the cache reset still runs and the
                    // callback never throws from logging.
                    try {
                        AnalyticsLogger.logEvent(context, "taichi_one", params)
                    } catch (e: Exception) {
                    }
                    Log.d("OnPaidEventListenerTag", "taiChi: postEvent")
                    pref.setTaichaiCache(0f)
                }
                else
                {
                    pref.setTaichaiCache(another1)
                }
                // The count threshold is checked independently of the value threshold, so one call
                // can log both events and reset both counters.
                if (another2 >= NavigationHelper.taichiCountThreshold)
                {
                    val params = Bundle().apply {
                        // This event's value is the revenue sum computed in this call, even if the
                        // value branch has already reset the cache to 0.
                        putDouble("value", toDouble)
                        putString("currency", "USD")
                    }
                    try {
                        AnalyticsLogger.logEvent(context, "taichi_two", params)
                    } catch (e: Exception) {
                    }
                    Log.d("OnPaidEventListenerTag", "taiChi: postEvent")
                    pref.setTaichaiAdCount(0)
                }
                else
                {
                    pref.setTaichaiAdCount(another2)
                }
                Unit
            }
            10 ->
            {
                // Kind 10: the banner is loaded only when the value is null, as when posted
                // through run; any non-null value does nothing.
                if (o == null)
                {
                    val adBanner = AdBanner(target as FragmentActivity)
                    val layout = (argument as ConnectionReportFragment).binding.appLovinAdLayout
                    // The containers come from the fragment's binding and must have exactly these
                    // view types. The placement name and the disconnected text go to the ad.
                    adBanner.load(layout.appLovinContainer as ConstraintLayout, layout.loadingAdTvAppLovin as TextView, layout.appLovingNativeContainer as FrameLayout, "connectionReport", (target as FragmentActivity).getString(R.string.connection_disconnected))
                }
                Unit
            }
            11 ->
            {
                // Kind 11: o true means the connection failed. An initialState above 1 is appended
                // to the event name; for example, 3 gives vpn_connection_failed_3, while 0 or 1
                // gives the plain name.
                if (o as Boolean)
                {
                    val homeFragment = target as HomeFragment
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
                // Kind 12: nothing runs unless the fragment is attached, so a detached fragment is
                // never updated.
                if (fragment.isAdded)
                {
                    if (f)
                    {
                        fragment.updateDataUsageCard()

                    }
                    // The delayed display runs in the fragment's lifecycleScope, so it is
                    // cancelled once that lifecycle is destroyed.
                    fragment.lifecycleScope.launch { showAfterDelay(fragment, argument as MainActivity) }
                }
                Unit
            }
            13 ->
            {
                val newTarget = target as Iap4Fragment
                // Kinds 13 to 15 share this rule. Any location other than splash, spinner or
                // languages pops the back stack at once. A missing location also pops, because a
                // null String equals a non-null one as false.
                if (newTarget.arguments?.getString("location").equals("splash").not() && newTarget.arguments?.getString("location").equals("spinner").not() && newTarget.arguments?.getString("location").equals("languages").not())
                {
                    NavigationHelper.navController(newTarget).popBackStack()
                    (argument as MainActivity).logAnalyticsEvent( "i_premium_4_backpress")
                }
                else{
                    // From the listed entry points, navigation goes up after 150 ms, and any
                    // navigation exception is ignored. The backpress event is logged on both
                    // paths.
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
                    // Kind 14 hands this path to iap5DelayedRefresh in the fragment's
                    // lifecycleScope instead of the inline delay used by kinds 13 and 15.
                    newTarget.lifecycleScope.launch { newTarget.iap5DelayedRefresh() }
                    (argument as MainActivity).logAnalyticsEvent( "i_premium_5_backpress")
                }
                Unit
            }
            15 ->
            {
                val newTarget = target as Iap6Fragment
                // Same location rule as kind 13, with the Iap6Fragment and its own event name.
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
                // Kind 16: o is the generated invite link, or null when generation failed; the
                // scroll runnable is posted to the UI thread in both cases.
                val referralLink = o as String?
                val referralFragment = argument as ReferralFragment
                val runnable = ReferralScrollRunnable(referralFragment,1)
                (target as FragmentActivity).runOnUiThread(runnable)
                // A link is shared; without one, a short toast reports the error.
                if (referralLink != null)
                {
                    referralFragment.shareInviteLink(referralLink)
                }
                else
                    Toast.makeText(referralFragment.requireContext(), "Error generating invite link, Please try later", Toast.LENGTH_SHORT).show()
                Unit
            }
            19 ->
            {
                // Scrolls the report so the options row (argument) comes fully into view.
                (target as NestedScrollView).smoothScrollTo(0, (argument as View).top)
                Unit
            }
            // Kinds whose roles were removed (see the class comment) give null.
            else -> null
        }
    }
}
