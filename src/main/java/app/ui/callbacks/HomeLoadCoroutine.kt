/*
 * After awaiting ads, rechecks connection state and refreshes the server card only if the fragment
 * is still added.
 */
package app.ui.callbacks

import com.example.safevpn.ui.fragment.HomeFragment

suspend fun loadHome(fragment: HomeFragment) {
        fragment.awaitAds()
        if (fragment.isAdded) {
                fragment.connectionViewModel.verifyConnectionState()
                fragment.updateSelectedServerCard()
        }
}
