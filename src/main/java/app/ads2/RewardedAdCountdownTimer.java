/*
 * One-second countdown that dismisses the loading dialog when it finishes and asks
 * RewardedAdManager to show an ad. Kind 0 shows rewardedAd; other kinds show fallbackAd, each with
 * its own LazyProvider. Ticks only log the time left.
 */
package app.ads2;

import android.os.CountDownTimer;
import android.util.Log;

import app.dialogs.LoadingDialogHelper;
import app.factory.LazyProvider;
import app.ui.listeners.CancelCallback;

import com.example.safevpn.ui.activity.MainActivity;

public final class RewardedAdCountdownTimer extends CountDownTimer {

    public final int kind;
    public final MainActivity activity;
    public final CancelCallback callback;

    public RewardedAdCountdownTimer(MainActivity activity, CancelCallback callback, int i) {
        // Total time and interval are both 1000 ms, so at most one tick comes before onFinish.
        super(1000L, 1000L);
        this.kind = i;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        switch (this.kind) {
            case 0:
                Log.i("rewarded_ad_log", "OnTick. " + millisUntilFinished);
                break;
            default:
                Log.i("rewarded_ad_log", "OnTick. " + millisUntilFinished);
                break;
        }
    }

    @Override
    public final void onFinish() {
        switch (this.kind) {
            case 0:
                LoadingDialogHelper.INSTANCE.dismiss();
                // The ad is read when the timer finishes, not when it was created, so an ad that
                // loaded during the countdown is used.
                RewardedAdManager.INSTANCE.showAd(this.activity, this.callback, RewardedAdManager.INSTANCE.getRewardedAd(), new LazyProvider(8));
                break;
            default:
                LoadingDialogHelper.INSTANCE.dismiss();
                RewardedAdManager.INSTANCE.showAd(this.activity, this.callback, RewardedAdManager.INSTANCE.getFallbackAd(), new LazyProvider(9));
                break;
        }
    }
}
