// Stand-in for the AppsFlyer SDK: only the members the app calls.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * No backend: the launch and the ad revenue events are kept in memory, and the deep link
 * lookup at start finds no link.
 */
public final class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static AppsFlyerLib instance;

    private String devKey;
    private boolean debugLog;
    private String oneLinkId;
    private DeepLinkListener deepLinkListener;
    public final List<AFAdRevenueData> adRevenue = new ArrayList<>();

    private AppsFlyerLib() {
    }

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) instance = new AppsFlyerLib();
        return instance;
    }

    public void setDebugLog(boolean debugLog) {
        this.debugLog = debugLog;
    }

    /** conversionListener: the app passes none. */
    public AppsFlyerLib init(String devKey, Object conversionListener, Context context) {
        this.devKey = devKey;
        return this;
    }

    public void start(Context context, String devKey, AppsFlyerRequestListener listener) {
        if (devKey == null || devKey.isEmpty()) devKey = this.devKey;
        if (devKey == null || devKey.isEmpty()) {
            if (listener != null) listener.onError(41, "No dev key");
            return;
        }
        this.devKey = devKey;
        if (listener != null) listener.onSuccess();
        if (deepLinkListener != null) {
            deepLinkListener.onDeepLinking(new DeepLinkResult(null, DeepLinkResult.Status.NOT_FOUND, null));
        }
    }

    public void setAppInviteOneLink(String oneLinkId) {
        this.oneLinkId = oneLinkId;
    }

    /** The OneLink template id set by setAppInviteOneLink, read by the invite link generator. */
    public String getAppInviteOneLink() {
        return oneLinkId;
    }

    public void subscribeForDeepLink(DeepLinkListener listener) {
        deepLinkListener = listener;
    }

    public void logAdRevenue(AFAdRevenueData data, Map<String, Object> additionalParameters) {
        synchronized (adRevenue) {
            adRevenue.add(data);
        }
        if (debugLog) Log.d(TAG, "ad revenue " + data + " " + new HashMap<>(additionalParameters));
    }
}
