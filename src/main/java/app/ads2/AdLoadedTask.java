/*
 * Runnable that handles a loaded rewarded ad by storing it in RewardedAdManager, then either
 * showing it or resetting state depending on whether the user is still waiting. Kind 0 handles the
 * normal ad held in rewardedAd. Any other kind handles the high floor ad held in fallbackAd. Each
 * path passes showAd the ClearAdReferenceTask that nulls the matching field, then cancels its own
 * timeout and logs the load.
 */
package app.ads2;

import android.util.Log;

import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd;
import app.ads.scheduling.AdScheduler;
import app.analytics.AnalyticsLogger;
import app.ui.listeners.CancelCallback;

import com.example.safevpn.ui.activity.MainActivity;

public final class AdLoadedTask implements Runnable {

    public final int kind;
    public final MainActivity activity;
    public final RewardedAd adSession;
    public final MainActivity activityContext;
    public final CancelCallback callback;

    public AdLoadedTask(MainActivity activity, RewardedAd rewardedAd, MainActivity activityContext, CancelCallback callback, int i) {
        this.kind = i;
        this.activity = activity;
        this.adSession = rewardedAd;
        this.activityContext = activityContext;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                if (this.activity.isFinishing() || this.activity.isDestroyed()) {
                    return;
                }
                RewardedAdManager.isLoading = false;
                // Stored before the check, so whichever branch runs acts on this ad.
                RewardedAdManager.rewardedAd = this.adSession;
                Log.i("rewarded_ad_log", "Ad was loaded. adTimeFinished " + RewardedAdManager.adRequested);
                // RewardedLoadTimeoutTask clears adRequested and shouldShow when the load times
                // out. An ad that arrives after that is therefore not shown, and clearAdState runs
                // instead.
                if (RewardedAdManager.adRequested && RewardedAdManager.shouldShow) {
                    AdScheduler.schedule(AdScheduler.instance);
                    RewardedAdManager.showAd(this.activityContext, this.callback, RewardedAdManager.rewardedAd, ClearAdReferenceTask.clearAdReference);
                } else {
                    RewardedAdManager.clearAdState();
                    Log.i("rewarded_ad_log", "Ad loaded but timer finished or can't show rewarded.");
                }
                // The timeout is cancelled on both branches because the request has completed
                // either way.
                RewardedAdManager.cancelTimeout();
                AnalyticsLogger.logAdLoaded(this.activityContext, "admob_rewarded_ad");
                return;
            default:
                if (this.activity.isFinishing() || this.activity.isDestroyed()) {
                    return;
                }
                RewardedAdManager.fallbackFlag = false;
                RewardedAdManager.fallbackAd = this.adSession;
                Log.i("rewarded_ad_log", "High floor ad was loaded. adTimeFinished " + RewardedAdManager.secondaryTimerActive);
                // The high floor timeout (RewardedLoadTimeoutTask kind 0) clears both
                // secondaryTimerActive and enabled and hands over to the normal flow, so a late
                // high floor ad is never shown here.
                if (RewardedAdManager.secondaryTimerActive && RewardedAdManager.enabled) {
                    AdScheduler.schedule(AdScheduler.instance);
                    RewardedAdManager.showAd(this.activityContext, this.callback, RewardedAdManager.fallbackAd, ClearAdReferenceTask.clearHighFloorAdReference);
                } else if (!RewardedAdManager.isAdAvailable()) {
                    RewardedAdManager.clearAdState();
                    Log.i("rewarded_ad_log", "High floor ad loaded but timer finished or can't show rewarded.");
                } else {
                    RewardedAdManager.refreshAdState();
                    Log.i("rewarded_ad_log", "High floor ad loaded late; low-floor rewarded flow still active.");
                }
                // The secondary timeout is cancelled on every path once the high floor load has
                // answered.
                RewardedAdManager.cancelSecondaryTimeout();
                AnalyticsLogger.logAdLoaded(this.activityContext, "admob_rewarded_ad");
                return;
        }
    }
}
