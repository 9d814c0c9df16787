package app.ui.callbacks

import android.view.View
import app.navigation.NavigationHelper
import com.example.safevpn.ui.fragment.ConnectionSuccessFragment

/**
 * Two callbacks of ConnectionSuccessFragment; `type` selects which:
 *   0 – back press handler
 *   else – hides the native ad container when the received value is null
 */
class ConnectionSuccessCallback(
    private val fragment: ConnectionSuccessFragment,
    private val type: Int,
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (type) {
            0 -> {
                // Back/up navigation
                try {
                    // Any exception from finding the controller or navigating up is swallowed, so
                    // the back press then does nothing.
                    NavigationHelper.findNavController(fragment).navigateUp()
                } catch (e: Exception) {
                }
            }
            else -> {
                // Only null hides the container. Non-null values leave its visibility as it was.
                if (p1 == null) {
                    // Hide ad container when there is no ad
                    fragment.binding.parentNativeContainer.visibility = View.GONE
                }
            }
        }
    }
}
