package app.ads2;

import android.os.CountDownTimer;
import android.util.Log;

import app.ads.scheduling.AdScheduler;
import app.factory.LazyProvider;
import app.ui.listeners.CancelCallback;

import com.example.safevpn.ui.activity.MainActivity;

/**
 * Short delay before showing. Kind 0 shows the main ad and other kinds show the high-floor ad.
 */
public final class RewardedAdCountdownTimer extends CountDownTimer {

    public final int kind;
    public final MainActivity activity;
    public final CancelCallback callback;

    public RewardedAdCountdownTimer(MainActivity activity, CancelCallback callback, int i) {
        // Duration and interval are both 1000 ms, so onFinish comes about one second after start,
        // with at most one tick.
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
                AdScheduler.schedule(AdScheduler.instance);
                // The ad field is read when the timer finishes, not when it was created, so it may
                // be null by then.
                RewardedAdManager.showAd(this.activity, this.callback, RewardedAdManager.rewardedAd, new LazyProvider(8));
                break;
            default:
                AdScheduler.schedule(AdScheduler.instance);
                RewardedAdManager.showAd(this.activity, this.callback, RewardedAdManager.fallbackAd, new LazyProvider(9));
                break;
        }
    }
}
