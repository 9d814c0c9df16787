package app.factory

import android.os.Bundle
import android.util.Log

import androidx.lifecycle.ViewModelLazy

import com.example.safevpn.ui.activity.MainActivity

import java.io.Serializable

import kotlin.jvm.internal.Ref

import x0.j_2
import x0.y_2

class NavEntryLambda(
    val holder: Any?,
    val secondary: Serializable?,
    val tertiary: Serializable?,
    val navigator: Any?,
    val viewModelLazy: Any?,
    val kind: Int
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val entry: j_2 = p1 as j_2
            val booleanRef: Ref.BooleanRef = holder as Ref.BooleanRef
            val entries: ArrayList<j_2> = secondary as ArrayList<j_2>
            val navigator_: LifecycleBlock = navigator as LifecycleBlock
            val bundle: Bundle? = viewModelLazy as Bundle?
            booleanRef.element = true
            // Passes the entries from the index left by the previous call up to this one, then
            // moves the index past it. For example, start 0 with the entry at 2 passes 0..2 and
            // leaves 3.
            val indexOf: Int = entries.indexOf(entry)
            val instance: List<j_2> = if (indexOf != -1) {
                val intRef: Ref.IntRef = tertiary as Ref.IntRef
                val fromIdx: Int = intRef.element
                val toIdx: Int = indexOf + 1
                val subList: List<j_2> = entries.subList(fromIdx, toIdx)
                intRef.element = toIdx
                subList
            } else {
                // An entry missing from the list passes nothing and leaves the index unchanged.
                emptyList()
            }
            val destination: y_2 = entry.b
            navigator_.addEntry(destination, bundle, entry, instance)
            Unit
        }

        else -> {
            // A null code is treated as a failed account creation.
            val str: String? = p1 as String?
            if (str != null) {
                Log.i("AF_SHARE_TAG", "Referral code is ".plus(str) )
                (holder as MainActivity).getPreferences().setReferralCode(str)

                // The code is stored either way; it is submitted only when secondary is given.
                if (secondary != null) {
                    MainActivity.submitReferralCode(
                        viewModelLazy as ViewModelLazy<*>,
                        secondary as String,
                        tertiary as String,
                        navigator as String?
                    )
                }
            } else {
                Log.i("AF_SHARE_TAG", "Failed to create referral account" )
            }
            Unit
        }
    }
}
