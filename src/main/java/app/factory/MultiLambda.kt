package app.factory

import Vb.B_2
import Vb.f0_2
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import android.content.res.Resources
import android.util.Log
import app.vpn.servers.ServerListHolder
import com.example.safevpn.data.local.ai_chat.AIChatDao_Impl
import com.example.safevpn.data.local.search.SearchDao_Impl
import com.example.safevpn.data.local.vpn.VpnDao_Impl
import com.example.safevpn.data.model.PackageModel
import com.example.safevpn.data.model.serverResponse.ServerData
import kotlin.coroutines.CoroutineContext
import x0.F_2
import x0.y_2

class MultiLambda(val kind: Int) : (Any?) -> Any? {
    /**
     * Each kind casts p1 to its own type, so a mismatched argument throws ClassCastException.
     * Kinds not listed, including negatives, fall to the ServerData check.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val extras = p1 as CreationExtras
            SavedStateViewModel(extras.createSavedStateHandle())
        }
        1 -> (p1 as y_2).b_4.a
        2 -> { (p1 as F_2).c = true; Unit }
        // Returns c only when its g.a matches b_4.a. A null c or a mismatch gives null.
        3 -> (p1 as y_2).let { y -> y.c?.takeIf { it.g.a == y.b_4.a } }
        4 -> (p1 as y_2).let { y -> y.c?.takeIf { it.g.a == y.b_4.a } }
        // Clears b first, then hands kind 6 to a().
        5 -> (p1 as F_2).let { f -> f.b = false; f.a(MultiLambda(6)); Unit }
        6 -> (p1 as x0.c_2).let { c -> c.a = 2130771980; c.b = 2130771982; c.c = 2130771981; c.d = 2130771983; Unit }
        // first() throws NoSuchElementException on an empty list.
        7 -> R0.p_2((p1 as List<*>).first() as gc.b_2)
        8 -> io.bidmachine.analytics.internal.h.a_2::class.java.isInstance(p1)
        9 -> p1 == null
        10 -> (p1 as CoroutineContext.Element) as? B_2
        11 -> (p1 as CoroutineContext.Element) as? f0_2
        12 -> (p1 as S0.c_2).S()
        // Loops while S() returns true, reading column 0 as a Long narrowed to Int. Repeated
        // values collapse in the set.
        13 -> (p1 as S0.c_2).run { buildSet { while (S()) add(getLong(0).toInt()) } }
        14 -> AIChatDao_Impl.runChatQuery(p1 as S0.a_2)
        15 -> AIChatDao_Impl.loadAllSessions(p1 as S0.a_2)
        16 -> SearchDao_Impl.queryLatestSearch(p1 as S0.a_2)
        17 -> SearchDao_Impl.querySearchList(p1 as S0.a_2)
        18 -> SearchDao_Impl.queryAllSearches(p1 as S0.a_2)
        19 -> VpnDao_Impl.runVpnQuery(p1 as S0.a_2)
        20 -> (p1 as PackageModel).packageName == "com.fast.secure.proxyvpn.unlimitedproxy.security"
        // 48 is the night-mode mask and 32 is its "night" value, so this is true only in dark
        // mode.
        21 -> (p1 as Resources).let { r -> (r.configuration.uiMode and 48) == 32 }
        22 -> (p1 as Rb.c_2).let { c ->
            val serializer: gc.b_2? = e9.c_2.L(c) ?: if (kc.d0.g(c)) gc.e_2(c) else null
            serializer
        }
        23 -> (p1 as Rb.c_2).let { c ->
            val serializer: gc.b_2? = e9.c_2.L(c) ?: if (kc.d0.g(c)) gc.e_2(c) else null
            serializer
        }?.let { C3.k_2.v(it) }
        24 -> { val ex = p1 as h0.b_2; Log.w("FirebaseSessions", "CorruptionException in session configs DataStore", ex); l7.k_2.b }
        25 -> { p1 as ic.a_2; Unit }
        26 -> { p1 as ic.a_2; Unit }
        27 -> { if (p1 as Boolean) Log.i("AF_SHARE_TAG", "Referral code is valid") else Log.i("AF_SHARE_TAG", "Referral code is invalid"); Unit }
        // Blank input shorter than four characters becomes four spaces, and other blank input is
        // returned as is. Anything else is prefixed, e.g. "ab" gives "    ab".
        28 -> { var alpha = p1 as String; val beta = "    "; if (alpha.isBlank()) if (alpha.length < beta.length) beta else alpha else beta + alpha }
        else -> { val d = p1 as ServerData; d.ipaddress == ServerListHolder.selectedServer?.ipaddress && d.port == ServerListHolder.selectedServer?.port }
    }
}
