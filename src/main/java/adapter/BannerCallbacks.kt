package adapter

import android.view.View
import ads.AdBanner
import androidx.fragment.app.FragmentActivity
import com.example.safevpn.R
import com.example.safevpn.ui.fragment.CountryServersFragment

/**
 * A screen's banner callback, run when its banner brought no ad; [kind] picks the screen,
 * [fragment] and [activity] are that screen and its host. Kind 6 is the country servers screen:
 * the banner area is hidden and the AppLovin native ad is shown instead, as on the language
 * screen.
 */
class BannerCallbacks(val kind: Int, val fragment: Any?, val activity: Any?) : () -> Unit {
    override fun invoke() {
        when (kind) {
            6 -> {
                val screen = fragment as CountryServersFragment
                val host = activity as FragmentActivity
                screen.binding.bannerAdParentContainer.visibility = View.GONE
                screen.binding.loadingAdBannerTv.visibility = View.GONE
                val slot = screen.binding.appLovinLayout
                AdBanner(host).load(
                    slot.appLovinContainer,
                    slot.loadingAdTvAppLovin,
                    slot.appLovingNativeContainer,
                    "servers",
                    host.getString(R.string.ad_unit_id_sdk)
                )
            }
        }
    }
}
