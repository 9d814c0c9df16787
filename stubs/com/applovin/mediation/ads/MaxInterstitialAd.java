// Stand-in for AppLovin MAX SDK: answers no ad; only the members the app calls.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxErrorCode;

/** Every load fails with no fill, so the ad is never ready and never shown. */
public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {}

    public void loadAd() {
        MaxAdListener target = listener;
        if (target == null) return;
        MaxError noFill = new MaxError() {
            @Override public int getCode() { return MaxErrorCode.NO_FILL; }
            @Override public String getMessage() { return "No fill"; }
        };
        new Handler(Looper.getMainLooper()).post(() -> target.onAdLoadFailed(adUnitId, noFill));
    }

    public boolean isReady() {
        return false;
    }

    /** Shows the loaded ad; with no ad ever loaded the show fails at once. */
    public void showAd(Activity activity) {
        MaxAdListener target = listener;
        if (target == null) return;
        MaxError noAd = new MaxError() {
            @Override public int getCode() { return MaxErrorCode.NO_FILL; }
            @Override public String getMessage() { return "No ad loaded"; }
        };
        target.onAdDisplayFailed(null, noAd);
    }
}
