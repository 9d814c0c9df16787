package app.ui.callbacks

import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.ads2.ComponentHolder
import app.overlay.VpnConnectionViewModel
import com.example.safevpn.ui.fragment.HomeFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Interstitial ad callback for [HomeFragment]; once the ad is dismissed or unavailable it
 * continues on the main thread with the shared [adFlag].
 */
class HomeAdListener(
    private val activity: FragmentActivity,
    private val fragment: HomeFragment,
    private val adFlag: Ref.BooleanRef
) : ComponentHolder {

    /** The interstitial stand-in answers "no ad": the no-ad path. */
    override fun onComplete() = onAdNull()

    /**
     * Nothing happens while the ad is on screen; the flow continues only from dismiss or null.
     */
    override fun onAdShown() {}

    override fun onAdDismissed() {
        Log.d("UNDEFINED_TAG", "onInterstitialAdNull: ad dismissed")
        VpnConnectionViewModel.disconnectNone(fragment.premiumViewModel)
        // Launched on Main because the continuation touches fragment UI; this scope is not tied to
        // the fragment lifecycle.
        CoroutineScope(Dispatchers.Main).launch {
            homeDelayedCoroutine(adFlag, fragment, activity)
        }
    }

    override fun onAdNull() {
        Log.d("UNDEFINED_TAG", "onInterstitialAdNull: ad null")
        VpnConnectionViewModel.disconnectNone(fragment.premiumViewModel)
        CoroutineScope(Dispatchers.Main).launch {
            // With no ad, navigation waits 150 ms; the dismissed path goes through
            // homeDelayedCoroutine instead.
            delay(150)
            HomeFragment.navigateHomeOnce(activity, fragment, adFlag)
        }
    }
}
