// Stand-in for Google Mobile Ads next-gen SDK (ads-mobile-sdk): answers no ad; only the members the app calls.
package com.google.android.libraries.ads.mobile.sdk.banner;

/** No instance is ever made: no banner loads. */
public interface BannerAd {
    void destroy();
}
