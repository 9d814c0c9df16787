/*
 * Function0 run when a rewarded load timer runs out; it changes RewardedAdManager flags so that
 * later load results take their no-show branches. Kind 0 ends the high floor attempt and moves on
 * to loading the normal ad. Other kinds end the normal attempt and show the load error.
 */
package app.ads2;

import android.util.Log;

import app.dialogs.LoadingDialogHelper;
import app.ui.listeners.CancelCallback;

import com.example.safevpn.ui.activity.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RewardedLoadTimeoutTask implements Function0 {

    public final int kind;
    public final MainActivity activity;
    public final CancelCallback callback;

    public RewardedLoadTimeoutTask(MainActivity activity, CancelCallback callback, int i) {
        this.kind = i;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // With both flags cleared, a high floor ad that arrives later skips the show
                // branch in AdLoadedTask, and a failure skips the fallback load in
                // AdLoadFailedTask.
                RewardedAdManager.INSTANCE.setSecondaryTimerActive(false);
                RewardedAdManager.INSTANCE.setEnabled(false);
                Log.i("rewarded_ad_log", "High floor ad load time finished.");
                LoadingDialogHelper.INSTANCE.dismiss();
                RewardedAdManager.INSTANCE.loadAndShowAd(this.activity, this.callback);
                return Unit.INSTANCE;
            default:
                // With these false, a late load or failure in AdLoadedTask or AdLoadFailedTask
                // only resets state, so the ad is not shown and the error is not shown a second
                // time.
                RewardedAdManager.INSTANCE.setAdRequested(false);
                RewardedAdManager.INSTANCE.setShouldShow(false);
                Log.i("rewarded_ad_log", "Ad load time finished.");
                RewardedAdManager.INSTANCE.showLoadError(this.activity, this.callback);
                return Unit.INSTANCE;
        }
    }
}
