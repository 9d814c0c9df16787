// Stand-in for Google Mobile Ads next-gen SDK (ads-mobile-sdk): answers no ad; only the members the app calls.
package com.google.android.libraries.ads.mobile.sdk.nativead;

import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

public interface NativeAdLoaderCallback {
    default void onNativeAdLoaded(NativeAd nativeAd) {}

    default void onBannerAdLoaded(BannerAd bannerAd) {}

    default void onCustomNativeAdLoaded(CustomNativeAd customNativeAd) {}

    default void onAdFailedToLoad(LoadAdError adError) {}
}
