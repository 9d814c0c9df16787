package app.ads2;

import android.os.CountDownTimer;
import android.util.Log;

import kotlin.jvm.functions.Function0;

/**
 * Rewarded ad load timeout. Kind 0 waits for the main ad and other kinds for the high-floor ad;
 * when the wait ends, onTimeout runs. cancel() stops it first.
 */
public final class CountDownCallbackTimer extends CountDownTimer {

    public final int kind;
    public final Function0 onTimeout;

    public CountDownCallbackTimer(int i, Function0 onTimeout) {
        // 10 s for the main ad, 5 s for the high-floor ad before falling back to the main one.
        super(i == 0 ? 10000L : 5000L, 1000L);
        this.kind = i;
        this.onTimeout = onTimeout;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        Log.i("rewarded_ad_log", "Load timeout tick (" + this.kind + "). " + millisUntilFinished);
    }

    @Override
    public final void onFinish() {
        this.onTimeout.invoke();
    }
}
