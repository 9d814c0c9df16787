package app.chat.callback

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.datastore.preferences.protobuf.l0_2
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.ads.AdBanner
import app.analytics.AnalyticsLogger
import app.iap.Iap4RefreshJob
import app.iap.Iap5DelayedRefresh
import app.iap.Iap6DelayedRefresh
import app.navigation.NavigationHelper
import app.referral.ui2.ReferralScrollRunnable
import app.servers.FunctionDispatch
import app.ui.callbacks.ConnectionReportFragment
import app.ui.callbacks.DelayedShowCoroutine
import com.example.safevpn.R
import com.example.safevpn.data.Preferences.SharedPreference
import com.example.safevpn.data.local.ai_chat.AIChatDao_Impl
import com.example.safevpn.data.local.search.SearchDao_Impl
import com.example.safevpn.data.local.vpn.FavoriteServer
import com.example.safevpn.data.local.vpn.VpnDao_Impl
import com.example.safevpn.data.model.chat_ai.ChatMessage
import com.example.safevpn.data.model.chat_ai.ChatSession
import com.example.safevpn.data.model.search.SafeSearch
import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.HomeFragment
import com.example.safevpn.ui.fragment.NewUiHomeFragment
import com.example.safevpn.ui.fragment.iap.Iap4Fragment
import com.example.safevpn.ui.fragment.iap.Iap5Fragment
import com.example.safevpn.ui.fragment.iap.Iap6Fragment
import com.example.safevpn.ui.fragment.referral.ReferralFragment
import S0.a_2
import Vb.I_2
import x0.E_2
import x0.F_2
import x0.O_2
import x0.Q_2
import x0.j_2
import x0.o_2
import x0.y_2
import x0.z_2
import y.g_2

/**
 * One callback type for many call sites: kind picks the branch, and target, argument and the
 * invoke parameter are cast to that branch's types, so a mismatched combination throws
 * ClassCastException.
 */
class SwitchCallback(val kind: Int, val target: Any?, val argument: Any?) : Function1<Any?, Any?> {
    /**
     * Builds a kind 8 callback with context as target and input as argument, so branch 8 passes
     * them to executeStatement as (input, context).
     */
    constructor(input: String, context: String) : this(8, context, input)
    override fun invoke(o: Any?): Any? {
        return when (kind)
        {
            0 ->
            {
                val preferences = o as l0.b_2
                val key = PreferenceWriter.key
                val value = argument as String
                preferences.d(key, value)
                (target as PreferenceWriter).write(preferences, value)
                null
            }
            1 ->
            {
                val d = o as Double
                val pref = target as SharedPreference
                // Revenue and ad count build up across calls, e.g. a cache of 0.4 plus d of 0.25
                // gives 0.65; with a threshold of 0.5 that logs "taichi_one" with value 0.65 and
                // resets the cache to 0.
                val another1 = (pref.taichaiCache + d.toFloat())
                val another2 = (pref.taichaiAdCount + 1)
                // Written before the threshold check so the sum is stored even if logging throws;
                // the branches below then either zero it or write the same value again.
                pref.taichaiCache = another1
                val toDouble = another1.toDouble()

                val context = argument as Context
                if (toDouble >= NavigationHelper.taichiValueThreshold)
                {
                    val params = Bundle().apply {
                        putDouble("value", toDouble)
                        putString("currency", "USD")
                    }

                    // A failed analytics call is swallowed so the counters are still reset and the
                    // same total is not reported again.
                    try {
                        AnalyticsLogger.logEvent(context, "taichi_one", params)
                    } catch (e: Exception) {
                    }
                    Log.d("OnPaidEventListenerTag", "taiChi: postEvent")
                    pref.taichaiCache = 0f
                }
                else
                {
                    pref.taichaiCache = another1
                }
                if (another2 >= NavigationHelper.taichiCountThreshold)
                {
                    val params = Bundle().apply {
                        putDouble("value", toDouble)
                        putString("currency", "USD")
                    }
                    try {
                        AnalyticsLogger.logEvent(context, "taichi_two", params)
                    } catch (e: Exception) {
                    }
                    Log.d("OnPaidEventListenerTag", "taiChi: postEvent")
                    pref.taichaiAdCount = 0
                }
                else
                {
                    pref.taichaiAdCount = another2
                }
                Unit
            }
            2 ->
            {
                (target as Wb.d_2).b.removeCallbacks(argument as Runnable)
                Unit
            }
            3 ->
            {
                val map = o as g_2
                AIChatDao_Impl.fetchMessagesRelationship(target as AIChatDao_Impl, argument as a_2, map)
            }
            4 ->
            {
                val message = argument as ChatMessage
                AIChatDao_Impl.insertMessage(target as AIChatDao_Impl, message, o as a_2)
            }
            5 ->
            {
                val session = argument as ChatSession
                AIChatDao_Impl.insertSession(target as AIChatDao_Impl, session, o as a_2)
            }
            6 ->
            {
                val search = argument as SafeSearch
                SearchDao_Impl.insertSearch(target as SearchDao_Impl, search, o as a_2)
            }
            7 ->
            {
                val server = argument as FavoriteServer
                VpnDao_Impl.insertFavoriteServer(target as VpnDao_Impl, server, o as a_2)
            }
            8 ->
            {
                VpnDao_Impl.executeStatement(argument as String, target as String, o as a_2)
            }
            9 ->
            {
                (target as ec.d_2).a(null)
                Unit
            }
            10 ->
            {
                // The native ad is shown only when the callback gets null.
                if (o == null)
                {
                    val adBanner = AdBanner(target as FragmentActivity)
                    adBanner.showNativeAd((argument as ConnectionReportFragment).binding.nativeAdLayout.appLovinContainer as ConstraintLayout, (argument as ConnectionReportFragment).binding.nativeAdLayout.loadingAdTvAppLovin as TextView, (argument as ConnectionReportFragment).binding.nativeAdLayout.appLovingNativeContainer as FrameLayout, "connectionReport", (target as FragmentActivity).getString(R.string.connection_disconnected))
                }
                Unit
            }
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
                    I_2.z(target.lifecycleScope, null, null, DelayedShowCoroutine(fragment, argument as MainActivity, null), 3)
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
                    NavigationHelper.navController(newTarget).d()
                    (argument as MainActivity).logAnalyticsEvent( "i_premium_4_backpress")
                }
                else{
                    I_2.z(newTarget.lifecycleScope, null, null, Iap4RefreshJob(newTarget, null), 3)
                    (argument as MainActivity).logAnalyticsEvent( "i_premium_4_backpress")
                }
                Unit
            }
            14 ->
            {
                val newTarget = target as Iap5Fragment
                if (newTarget.arguments?.getString("location").equals("splash").not() && newTarget.arguments?.getString("location").equals("spinner").not() && newTarget.arguments?.getString("location").equals("languages").not())
                {
                    NavigationHelper.navController(newTarget).d()
                    (argument as MainActivity).logAnalyticsEvent( "i_premium_5_backpress")
                }
                else
                {
                    I_2.z(newTarget.lifecycleScope, null, null, Iap5DelayedRefresh(target, null), 3)
                    (argument as MainActivity).logAnalyticsEvent( "i_premium_5_backpress")
                }
                Unit
            }
            15 ->
            {
                val newTarget = target as Iap6Fragment
                if (newTarget.arguments?.getString("location").equals("splash").not() && newTarget.arguments?.getString("location").equals("spinner").not() && newTarget.arguments?.getString("location").equals("languages").not())
                {
                    NavigationHelper.navController(newTarget).d()
                    (argument as MainActivity).logAnalyticsEvent( "i_premium_6_backpress")
                }
                else
                {
                    I_2.z(newTarget.lifecycleScope, null, null, Iap6DelayedRefresh(target, null), 3)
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
            17 ->
            {
                val it = o as F_2
                // FunctionDispatch(5) is always applied; it.d and it.e are changed only in the
                // branch below.
                it.a(FunctionDispatch(5))
                val node = target as y_2
                if (node is z_2)
                {
                    val o = (argument as o_2)
                    // Pop up to the start destination only when the current destination's parent is outside this graph's hierarchy
                    var isInHierarchy = false
                    val targetSequence = Sb.n.d(node, FunctionDispatch(10))
                    for (element in targetSequence)
                    {
                        // When f() returns null this compares elements with null.
                        if (element == o.b_4.f()?.c) {
                            isInHierarchy = true
                            break
                        }
                    }
                    if (!isInHierarchy)
                    {
                        val h = z_2.h
                        val startDestinationId = l0_2.h(o.b_4.g()).b_4.a
                        val builder = FunctionDispatch(6)
                        // The start destination id goes into it.d, and it.e is taken from a Q_2
                        // filled in by FunctionDispatch(6).
                        it.d = startDestinationId
                        val r = Q_2()
                        builder.invoke(r)
                        it.e = r.a
                    }
                }
                Unit
            }
            else ->
            {
                val entry = o as j_2
                var result: j_2? = null
                // Returns null when the entry has no destination or the navigator gives none back.
                entry.b?.let { entryDestination ->
                    val h = entry.h
                    val a = h.a()
                    val e = argument as E_2
                    val navigator = target as O_2
                    navigator.c(entryDestination, a, e)?.let { destination ->
                        result = if (destination == entryDestination) {
                            entry
                        } else {
                            navigator.b().b(destination, destination.b(h.a()))
                        }
                    }
                }
                result
            }
        }
    }
}
