package app.servers

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import app.vpn.servers.ServerListHolder
import com.example.safevpn.data.model.serverResponse.ServerData
import androidx.navigation.AnimBuilder
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import java.lang.ref.WeakReference

/**
 * Selects one of several small functions by caseIndex. Each case casts arg to the type it expects,
 * so a wrong argument throws ClassCastException.
 */
class FunctionDispatch(val caseIndex: Int) : Function1<Any?, Any?> {

    override fun invoke(arg: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val data = arg as ServerData
                val ipaddress = data.ipaddress
                val selected = ServerListHolder.selectedServer
                val sameServer: Boolean
                // Matches only when both ipaddress and port equal the current selection.
                // selectedServer is read again before the port check.
                if (ipaddress == selected?.ipaddress) {
                    val port = data.port
                    val selectedAgain = ServerListHolder.selectedServer
                    sameServer = port == selectedAgain?.port
                } else {
                    sameServer = false
                }
                return sameServer
            }
            // Cases 1 and 2 (JSON element serializer internals) and 7 and the last branch
            // (view-model factory internals of the navigation and lifecycle libraries) are not
            // part of this build.
            1, 2, 7 -> throw UnsupportedOperationException("FunctionDispatch case $caseIndex")
            3 -> {
                val context = arg as Context
                // Unwraps one ContextWrapper level. Gives null for a Context that is not a
                // wrapper.
                return (context as? ContextWrapper)?.baseContext
            }
            4 -> {
                val context = arg as Context
                return (context as? ContextWrapper)?.baseContext
            }
            5 -> {
                val animBuilder = arg as AnimBuilder
                animBuilder.enter = 0
                animBuilder.exit = 0
                return Unit
            }
            6 -> {
                val popUpTo = arg as PopUpToBuilder
                popUpTo.inclusive = true
                return Unit
            }
            8 -> {
                val context = arg as Context
                return (context as? ContextWrapper)?.baseContext
            }
            9 -> {
                val context = arg as Context
                // Gives null when the context is not an Activity.
                return context as? Activity
            }
            10 -> {
                val entry = arg as NavDestination
                return entry.parent
            }
            11 -> {
                val entry = arg as NavDestination
                // Only NavGraph entries yield a value; any other entry gives null.
                return if (entry is NavGraph) entry.findNode(entry.startDestinationId) else null
            }
            12 -> {
                val view = arg as View
                val parent = view.parent
                return parent as? View
            }
            13 -> {
                val view = arg as View
                // The tag may hold the NavController directly or through a WeakReference. A
                // cleared reference gives null.
                val tag = view.getTag(2131362975)
                return if (tag is WeakReference<*>) tag.get() as NavController?
                else if (tag is NavController) tag
                else null
            }
            14 -> {
                val builder = arg as NavOptionsBuilder
                builder.launchSingleTop = true
                return Unit
            }
            15 -> {
                val pair = arg as Pair<*, *>
                // Throws when first is null or not a String.
                return pair.first as String
            }
            else -> throw UnsupportedOperationException("FunctionDispatch case $caseIndex")
        }
    }
}
