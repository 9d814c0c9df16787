// Stand-in for AppLovin MAX SDK: answers no ad; only the members the app calls.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxErrorCode;

/** Every load fails with no fill. */
public class MaxNativeAdLoader {
    private final String adUnitId;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        MaxNativeAdListener target = listener;
        if (target == null) return;
        MaxError noFill = new MaxError() {
            @Override public int getCode() { return MaxErrorCode.NO_FILL; }
            @Override public String getMessage() { return "No fill"; }
        };
        new Handler(Looper.getMainLooper()).post(() -> target.onNativeAdLoadFailed(adUnitId, noFill));
    }

    /**
     * This does nothing here, while the SDK destroys that ad's resources.
     */
    public void destroy(MaxAd ad) {}

    public void destroy() {
        listener = null;
    }
}
