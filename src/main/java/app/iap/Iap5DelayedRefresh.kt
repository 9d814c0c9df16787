/*
 * Suspends for 150 ms, then navigates the fragment up, and ignores any exception the navigation
 * throws.
 */
package app.iap

import androidx.navigation.fragment.findNavController
import com.example.safevpn.ui.fragment.iap.Iap5Fragment
import kotlinx.coroutines.delay

suspend fun Iap5Fragment.iap5DelayedRefresh() {
    delay(150)
    try {
        findNavController().navigateUp()
    } catch (e: Exception) {
    }
}
