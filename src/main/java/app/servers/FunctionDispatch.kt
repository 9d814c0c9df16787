package app.servers

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.lifecycle.viewmodel.CreationExtras
import app.vpn.servers.ServerListHolder
import com.example.safevpn.data.model.serverResponse.ServerData
import ic.a_2
import java.lang.ref.WeakReference
import lc.m
import lc.q_2
import app.serialization.B_2
import x0.F_2
import x0.Q_2
import x0.c_2
import x0.p_2
import x0.y_2
import x0.z_2

/**
 * Selects one of several small functions by caseIndex. Each case casts arg to the type it expects,
 * so a wrong argument throws ClassCastException. Indices not listed fall to the last branch.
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
            1 -> {
                val builder = arg as a_2
                val callback0 = lc.o_2(0)
                // Registers the five JSON element kinds by name, each with its own callback made
                // from indices 0 to 4.
                a_2.a(builder, "JsonPrimitive", q_2(callback0))
                val callback1 = lc.o_2(1)
                a_2.a(builder, "JsonNull", q_2(callback1))
                val callback2 = lc.o_2(2)
                a_2.a(builder, "JsonLiteral", q_2(callback2))
                val callback3 = lc.o_2(3)
                a_2.a(builder, "JsonObject", q_2(callback3))
                val callback4 = lc.o_2(4)
                a_2.a(builder, "JsonArray", q_2(callback4))
                return Unit
            }
            2 -> {
                val entry = arg as Map.Entry<*, *>
                val key = entry.key as String
                val value = entry.value as m
                val builder = StringBuilder()
                B_2.a(builder, key)
                // Produces "key:value". The key is written by B_2.a and the value by its toString.
                val text = builder.append(':').append(value).toString()
                return text
            }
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
                val animBuilder = arg as c_2
                animBuilder.a = 0
                animBuilder.b = 0
                return Unit
            }
            6 -> {
                val popUpTo = arg as Q_2
                popUpTo.a = true
                return Unit
            }
            7 -> {
                arg as CreationExtras
                return p_2()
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
                val entry = arg as y_2
                return entry.c
            }
            11 -> {
                val entry = arg as y_2
                // Only z_2 entries yield a value; any other entry gives null.
                return if (entry is z_2) entry.i(entry.g.a) else null
            }
            12 -> {
                val view = arg as View
                val parent = view.parent
                return parent as? View
            }
            13 -> {
                val view = arg as View
                // The tag may hold the x0.o_2 directly or through a WeakReference. A cleared
                // reference gives null.
                val tag = view.getTag(2131362975)
                return if (tag is WeakReference<*>) tag.get() as x0.o_2?
                else if (tag is x0.o_2) tag
                else null
            }
            14 -> {
                val builder = arg as F_2
                builder.b = true
                return Unit
            }
            15 -> {
                val pair = arg as Pair<*, *>
                // Throws when first is null or not a String.
                return pair.first as String
            }
            else -> {
                arg as CreationExtras
                return z0.g_2.a_2()
            }
        }
    }
}
