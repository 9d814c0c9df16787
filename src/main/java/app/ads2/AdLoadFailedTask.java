/*
 * Runnable that handles a failed rewarded ad request by updating the shared static state in
 * RewardedAdManager and logging the error. Kind 0 handles the normal request. Any other kind
 * handles the high floor request, which either falls back to loading the normal ad or resets
 * state. Both paths return at once if the activity is finishing or destroyed.
 */
package app.ads2;

import android.util.Log;

import app.ads.error.AdLoadError;
import app.ads.scheduling.AdScheduler;
import app.analytics.AnalyticsLogger;
import app.ui.listeners.CancelCallback;

import com.example.safevpn.ui.activity.MainActivity;

public final class AdLoadFailedTask implements Runnable {

    /**
     * Kind 0 selects the normal request path; any other value selects the high floor path.
     */
    public final int kind;
    public final MainActivity activity;
    public final CancelCallback callback;
    public final MainActivity activityContext;
    public final AdLoadError error;

    public AdLoadFailedTask(MainActivity activity, AdLoadError error, MainActivity activityContext, CancelCallback callback, int i) {
        this.kind = i;
        this.activity = activity;
        this.error = error;
        this.activityContext = activityContext;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Returns early when the activity is going away, leaving all RewardedAdManager
                // state as it was.
                if (this.activity.isFinishing() || this.activity.isDestroyed()) {
                    return;
                }
                RewardedAdManager.isLoading = false;
                AdLoadError adLoadError = this.error;
                Log.i("rewarded_ad_log", "Failed: " + adLoadError);
                // The error is shown only while the user is still waiting, meaning a request was
                // made and showing is allowed; otherwise state is simply reset.
                // RewardedLoadTimeoutTask clears both flags on timeout.
                if (RewardedAdManager.adRequested && RewardedAdManager.shouldShow) {
                    RewardedAdManager.cancelTimeout();
                    RewardedAdManager.showLoadError(this.activityContext, this.callback);
                    RewardedAdManager.rewardedAd = null;
                } else {
                    RewardedAdManager.clearAdState();
                    RewardedAdManager.cancelTimeout();
                }
                RewardedAdManager.trackEvent(this.activityContext, "rewarded_homerwrd_fl_lod");
                // The error reason is logged to analytics on both branches.
                AnalyticsLogger.logAdError(this.activityContext, adLoadError.reason);
                return;
            default:
                if (this.activity.isFinishing() || this.activity.isDestroyed()) {
                    return;
                }
                RewardedAdManager.fallbackFlag = false;
                RewardedAdManager.fallbackAd = null;
                AdLoadError adLoadError2 = this.error;
                Log.i("rewarded_ad_log", "High floor failed: " + adLoadError2);
                RewardedAdManager.cancelSecondaryTimeout();
                RewardedAdManager.trackEvent(this.activityContext, "rewarded_homerwd_h_ad_fl_ld");
                AnalyticsLogger.logAdError(this.activityContext, adLoadError2.reason);
                // While the high floor attempt still counts as enabled, its failure moves on to
                // the normal ad: the scheduler is kicked and loadAndShowAd starts a new load.
                if (RewardedAdManager.enabled) {
                    RewardedAdManager.refreshAdState();
                    AdScheduler.schedule(AdScheduler.instance);
                    RewardedAdManager.loadAndShowAd(this.activityContext, this.callback);
                    return;
                } else if (!RewardedAdManager.isAdAvailable()) {
                    RewardedAdManager.clearAdState();
                    return;
                } else {
                    RewardedAdManager.refreshAdState();
                    return;
                }
        }
    }
}
