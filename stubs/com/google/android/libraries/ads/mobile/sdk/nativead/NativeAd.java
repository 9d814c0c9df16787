// Stand-in for Google Mobile Ads next-gen SDK (ads-mobile-sdk): answers no ad; only the members the app calls.
package com.google.android.libraries.ads.mobile.sdk.nativead;

import android.graphics.drawable.Drawable;

/** No instance is ever made: no native ad loads. */
public interface NativeAd {
    String getHeadline();

    String getBody();

    String getCallToAction();

    Image getIcon();

    String getPrice();

    String getStore();

    Double getStarRating();

    String getAdvertiser();

    void setAdEventCallback(NativeAdEventCallback callback);

    void destroy();

    enum NativeAdType { NATIVE, CUSTOM_NATIVE }

    interface Image {
        Drawable getDrawable();
    }
}
