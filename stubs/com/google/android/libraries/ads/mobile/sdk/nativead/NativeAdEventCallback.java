// Stand-in for Google Mobile Ads next-gen SDK (ads-mobile-sdk): answers no ad; only the members the app calls.
package com.google.android.libraries.ads.mobile.sdk.nativead;

import com.google.android.libraries.ads.mobile.sdk.common.AdValue;

public interface NativeAdEventCallback {
    default void onAdImpression() {}

    default void onAdClicked() {}

    default void onAdPaid(AdValue value) {}

    default void onAdShowedFullScreenContent() {}

    default void onAdDismissedFullScreenContent() {}
}
