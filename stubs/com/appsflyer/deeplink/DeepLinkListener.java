// Stand-in for the AppsFlyer SDK: only the members the app calls.
package com.appsflyer.deeplink;

public interface DeepLinkListener {
    void onDeepLinking(DeepLinkResult result);
}
