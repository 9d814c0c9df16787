// Stand-in for the AppsFlyer SDK: only the members the app calls.
package com.appsflyer.deeplink;

import org.json.JSONObject;

/** The click event of a deep link, with its parameters read from it. */
public final class DeepLink {
    private final JSONObject clickEvent;

    public DeepLink(JSONObject clickEvent) {
        this.clickEvent = clickEvent;
    }

    public JSONObject getClickEvent() {
        return clickEvent;
    }

    public String getStringValue(String key) {
        return clickEvent.isNull(key) ? null : clickEvent.optString(key);
    }

    public String getDeepLinkValue() {
        return getStringValue("deep_link_value");
    }

    public Boolean isDeferred() {
        return clickEvent.has("is_deferred") ? clickEvent.optBoolean("is_deferred") : null;
    }

    @Override
    public String toString() {
        return clickEvent.toString();
    }
}
