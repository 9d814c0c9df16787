/*
 * Banner ad contract: reports its size, supplies its view with or without an Activity, and takes
 * event callbacks.
 */
package ads.banner;

import ads.core.Ad;

import ads_mobile_sdk.xl2;

import android.app.Activity;
import android.view.View;

public interface BannerAd extends Ad {
    AdSize getAdSize();

    xl2 getView();

    View getView(Activity activity);

    void setAdEventCallback(BannerAdEventCallback callback);
}
