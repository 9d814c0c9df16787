/*
 * Spins a refresh icon while servers reload. It clears isAdLoading, then every 200 ms starts
 * another 2.5 s 360° overshoot rotation until ServerListCollector sets isAdLoading to true.
 */
package app.ui.callbacks

import android.view.animation.OvershootInterpolator
import app.ui.card.RefreshIconCard
import com.example.safevpn.ui.fragment.CountryServersFragment
import kotlinx.coroutines.delay

internal class ServerRefreshSpinner(private val fragment: CountryServersFragment, private val icon: RefreshIconCard) {
    suspend fun run() {
        fragment.isAdLoading = false
        // Keep spinning the icon until the flag is set, then reset its rotation
        while (true) {
            if (!fragment.isAdLoading) {
                icon.view.animate()
                    .rotationBy(360f)
                    .setDuration(2500)
                    .setInterpolator(OvershootInterpolator())
                    .start()
            } else {
                // A zero-duration animation snaps the icon back to 0° before the loop exits.
                icon.view.animate().rotation(0f).setDuration(0).start()
                return
            }
            delay(200)
        }
    }
}
