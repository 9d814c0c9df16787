package app.ui.callbacks

import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.ads2.ComponentHolder
import app.ads2.TimerListener
import app.overlay.VpnConnectionViewModel
import com.example.safevpn.ui.fragment.NewUiHomeFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Interstitial ad callback for [NewUiHomeFragment]; once the ad is dismissed or unavailable
 * it continues on the main thread with the shared [adFlag].
 */
class NewUiHomeAdListener(
    private val activity: FragmentActivity,
    private val fragment: NewUiHomeFragment,
    private val adFlag: Ref.BooleanRef
) : TimerListener, ComponentHolder {

    /** The interstitial is done: the same as a dismiss. */
    override fun onComplete() = onAdDismissed()

    /**
     * Nothing happens while the ad is on screen; the flow continues only from dismiss or null.
     */
    override fun onAdShown() {}

    override fun onAdDismissed() {
        Log.d("UNDEFINED_TAG", "onInterstitialAdNull: ad dismissed")
        VpnConnectionViewModel.disconnectNone(fragment.dataViewModel)
        // Launched on Main because the continuation touches fragment UI; this scope is not tied to
        // the fragment lifecycle.
        CoroutineScope(Dispatchers.Main).launch {
            newUiHomeDelayedCoroutine(adFlag, fragment, activity)
        }
    }

    override fun onAdNull() {
        Log.d("UNDEFINED_TAG", "onInterstitialAdNull: ad null")
        VpnConnectionViewModel.disconnectNone(fragment.dataViewModel)
        CoroutineScope(Dispatchers.Main).launch {
            // With no ad, navigation waits 150 ms; the dismissed path goes through
            // newUiHomeDelayedCoroutine instead.
            delay(150)
            NewUiHomeFragment.navigateHomeOnce(activity, fragment, adFlag)
        }
    }
}
