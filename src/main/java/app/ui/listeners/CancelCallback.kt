/*
 * cancelAndNotify calls MainActivity.rewardUser with the shared flag and true, then invokes the
 * callback with false.
 */
package app.ui.listeners

import com.example.safevpn.ui.activity.MainActivity
import kotlin.jvm.internal.Ref

class CancelCallback(
    val callback: (Boolean) -> Unit,
    val activity: MainActivity,
    val flag: Ref.BooleanRef
) {
    fun cancelAndNotify() {
        MainActivity.rewardUser(activity, flag, true)
        callback(false)

    }
}
