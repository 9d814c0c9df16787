// Stand-in for the AppsFlyer SDK: only the members the app calls.
package com.appsflyer;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * No backend: the launch and the ad revenue events are kept in memory. The deep link lookup at
 * start finds the invite link named by the system property "appsflyer.deeplink" (a run or a test
 * sets it to a link that LinkGenerator made, as if the app had been installed from it), or no link.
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
            String link = System.getProperty("appsflyer.deeplink");
            deepLinkListener.onDeepLinking(link == null || link.isEmpty()
                    ? new DeepLinkResult(null, DeepLinkResult.Status.NOT_FOUND, null)
                    : new DeepLinkResult(new DeepLink(clickEvent(link)), DeepLinkResult.Status.FOUND, null));
        }
    }

    /** The click event of an invite link that installed the app: its query parameters, deferred. */
    private static JSONObject clickEvent(String link) {
        JSONObject event = new JSONObject();
        try {
            Uri uri = Uri.parse(link);
            for (String name : uri.getQueryParameterNames()) event.put(name, uri.getQueryParameter(name));
            event.put("link", link);
            event.put("is_deferred", true);
        } catch (JSONException e) {
            throw new IllegalArgumentException(link, e);
        }
        return event;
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
