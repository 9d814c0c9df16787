package app.factory

import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import android.content.res.Resources
import android.util.Log
import app.vpn.servers.ServerListHolder
import com.example.safevpn.data.model.PackageModel
import com.example.safevpn.data.model.serverResponse.ServerData

/**
 * Kept are kinds 0, 9, 20, 21, 27, 28 and the ServerData check. The roles copied from library
 * internals were removed and give null: navigation destination/options lambdas (1-6),
 * serializer lookups (7, 22, 23, 25, 26), an ad SDK type test (8), coroutine context keys (10,
 * 11), cursor reads (12, 13), Room DAO query lambdas (14-19) and the sessions DataStore
 * corruption handler (24).
 */
class MultiLambda(val kind: Int) : (Any?) -> Any? {
    /**
     * Each kind casts p1 to its own type, so a mismatched argument throws ClassCastException.
     * Kinds above 28 and negatives fall to the ServerData check.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val extras = p1 as CreationExtras
            SavedStateViewModel(extras.createSavedStateHandle())
        }
        9 -> p1 == null
        20 -> (p1 as PackageModel).packageName == "com.fast.secure.proxyvpn.unlimitedproxy.security"
        // 48 is the night-mode mask and 32 is its "night" value, so this is true only in dark
        // mode.
        21 -> (p1 as Resources).let { r -> (r.configuration.uiMode and 48) == 32 }
        27 -> { if (p1 as Boolean) Log.i("AF_SHARE_TAG", "Referral code is valid") else Log.i("AF_SHARE_TAG", "Referral code is invalid"); Unit }
        // Blank input shorter than four characters becomes four spaces, and other blank input is
        // returned as is. Anything else is prefixed, e.g. "ab" gives "    ab".
        28 -> { var alpha = p1 as String; val beta = "    "; if (alpha.isBlank()) if (alpha.length < beta.length) beta else alpha else beta + alpha }
        in 1..26 -> null
        else -> { val d = p1 as ServerData; d.ipaddress == ServerListHolder.selectedServer?.ipaddress && d.port == ServerListHolder.selectedServer?.port }
    }
}
