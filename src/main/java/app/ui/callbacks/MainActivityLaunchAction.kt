/*
 * Wraps a speed test screen action that goes ahead only when the fragment is attached to a
 * MainActivity and the shared result reference holds a value. Kind 0 connects using that value
 * cast to ServerData, and any other kind hands the reference itself to the server-click coroutine.
 */
package app.ui.callbacks

import com.example.safevpn.data.model.serverResponse.ServerData
import com.example.safevpn.ui.activity.MainActivity
import com.example.safevpn.ui.fragment.SpeedTestFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainActivityLaunchAction(
    private val fragment: SpeedTestFragment,
    private val resultRef: Ref.ObjectRef<*>,
    private val actionKind: Int
) : () -> Unit {

    override fun invoke() {
        when (actionKind) {
            0 -> {
                val activity = fragment.activity
                if (activity != null && activity is MainActivity && resultRef.element != null) {
                    // A new main-thread scope is created on each call, so the launched job is not
                    // bound to the fragment's lifecycle.
                    CoroutineScope(Dispatchers.Main).launch {
                        serverConnectCoroutine(fragment, activity, resultRef.element as ServerData)
                    }
                }
            }

            else -> {
                val activity = fragment.activity
                if (activity != null && activity is MainActivity && resultRef.element != null) {
                    CoroutineScope(Dispatchers.Main).launch {
                        speedTestServerClickCoroutine(fragment, activity, resultRef)
                    }
                }
            }
        }
    }
}
