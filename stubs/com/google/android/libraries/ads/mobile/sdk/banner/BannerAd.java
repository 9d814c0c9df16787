// Stand-in for Google Mobile Ads next-gen SDK (ads-mobile-sdk): answers no ad; only the members the app calls.
package com.google.android.libraries.ads.mobile.sdk.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

/** No instance is ever made: no load succeeds. */
public interface BannerAd {
    void destroy();

    View getView(Activity activity);

    void setAdEventCallback(BannerAdEventCallback callback);

    /** Every load fails, on the main thread: a request with no ad unit is invalid, any other finds no fill. */
    static void load(BannerAdRequest adRequest, AdLoadCallback<BannerAd> adLoadCallback) {
        LoadAdError error = adRequest.getAdUnitId().isEmpty()
            ? new LoadAdError(LoadAdError.ErrorCode.INVALID_REQUEST, "Invalid request: no ad unit ID.")
            : new LoadAdError(LoadAdError.ErrorCode.NO_FILL, "No fill.");
        new Handler(Looper.getMainLooper()).post(() -> adLoadCallback.onAdFailedToLoad(error));
    }
}
