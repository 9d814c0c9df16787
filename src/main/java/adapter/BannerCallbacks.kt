package adapter

import android.view.View
import com.example.safevpn.ui.fragment.CountryServersFragment

/**
 * A screen's banner callback; [kind] picks the screen, [fragment] and [activity] are that screen
 * and its host. Kind 6 is the country servers screen: a banner that failed to load leaves its
 * container and the "loading ad" text hidden.
 */
class BannerCallbacks(val kind: Int, val fragment: Any?, val activity: Any?) : () -> Unit {
    override fun invoke() {
        when (kind) {
            6 -> {
                val screen = fragment as CountryServersFragment
                screen.binding.bannerAdParentContainer.visibility = View.GONE
                screen.binding.loadingAdBannerTv.visibility = View.GONE
            }
        }
    }
}
