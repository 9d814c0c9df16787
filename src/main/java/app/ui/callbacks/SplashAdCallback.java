/*
 * Routes the splash screen onward when its ad timer reports an ad outcome, using two flags fixed
 * at construction. adsEnabled takes precedence over premiumFlow, and with neither set the fragment
 * goes to its default next step. On dismissal with neither flag set, it may also start a delayed
 * task on the premium fragment held in FifthPremiumFragment.bridge.
 */
package app.ui.callbacks;

import android.util.Log;

import app.ads2.TimerListener;
import app.premium.FifthPremiumDelayedUiTaskTwo;
import com.example.safevpn.ui.fragment.SplashFragment;
import com.example.safevpn.ui.fragment.premium.FifthPremiumFragment;
import coroutines.CoroutineLauncher;
import kotlinx.coroutines.Dispatchers;
import listeners.ChatPopupHolder;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class SplashAdCallback implements TimerListener {
    public final boolean adsEnabled;
    public final SplashFragment splashFragment;
    public final boolean premiumFlow;

    public SplashAdCallback(boolean adsEnabled, SplashFragment splashFragment, boolean premiumFlow) {
        this.adsEnabled = adsEnabled;
        this.splashFragment = splashFragment;
        this.premiumFlow = premiumFlow;
    }

    @Override
    public final void onInterstitialAdDismissed() {
        splashFragment.onAdFinished();
        // Example: adsEnabled=false and premiumFlow=false give true; setting either flag skips the
        // premium task.
        boolean shouldTrigger = !adsEnabled && !premiumFlow;
        if (shouldTrigger) {
            Log.d(splashFragment.tag, "onInterstitialAdDismissed: dismiss listener is " + FifthPremiumFragment.bridge);
            ChatPopupHolder listener = FifthPremiumFragment.bridge;
            // bridge is a static that may be null, in which case nothing is launched.
            if (listener != null) {
                CoroutineDispatcher dispatcher = Dispatchers.getMain();
                CoroutineScope scope = CoroutineLauncher.createScope(Dispatchers.getIO());
                FifthPremiumFragment fragment = (FifthPremiumFragment) listener.fragment;
                // The task runs in a scope built on the IO dispatcher, and its job is stored in
                // the fragment's job field.
                fragment.job = CoroutineLauncher.launch(scope, null, null, new FifthPremiumDelayedUiTaskTwo(fragment, null), 3);
            }
        }
    }

    @Override
    public final void onAdClosed() {
        if (adsEnabled) {
            splashFragment.proceedWhenAdsEnabled();
        } else if (premiumFlow) {
            splashFragment.proceedToPremium();
        } else {
            splashFragment.proceedToNext("splash", false, true);
        }
        // Runs after navigation, whereas onInterstitialAdDismissed calls it first.
        splashFragment.onAdFinished();
    }

    @Override
    public final void onAdFailedToShow() {
        if (adsEnabled) {
            splashFragment.proceedWhenAdsEnabled();
        } else if (premiumFlow) {
            splashFragment.proceedToPremium();
        } else {
            // Same routing as onAdClosed, but it passes false as the last argument and does not
            // call onAdFinished.
            splashFragment.proceedToNext("splash", false, false);
        }
    }
}
