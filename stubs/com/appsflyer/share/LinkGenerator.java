// Stand-in for the AppsFlyer SDK: only the members the app calls.
package com.appsflyer.share;

import android.content.Context;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/** No link service: generateLink builds the long OneLink URL here. */
public final class LinkGenerator {
    public interface ResponseListener {
        void onResponse(String link);

        void onResponseError(String error);
    }

    private final String mediaSource;
    private final String oneLinkId;
    private final Map<String, String> parameters = new LinkedHashMap<>();
    private String campaign;
    private String channel;

    LinkGenerator(String mediaSource, String oneLinkId) {
        this.mediaSource = mediaSource;
        this.oneLinkId = oneLinkId;
    }

    public LinkGenerator addParameter(String key, String value) {
        parameters.put(key, value);
        return this;
    }

    public LinkGenerator setCampaign(String campaign) {
        this.campaign = campaign;
        return this;
    }

    public LinkGenerator setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public void generateLink(Context context, ResponseListener listener) {
        if (oneLinkId == null || oneLinkId.isEmpty()) {
            listener.onResponseError("OneLink ID is not set");
            return;
        }
        Uri.Builder link = Uri.parse("https://app.onelink.me/" + oneLinkId).buildUpon()
                .appendQueryParameter("pid", mediaSource);
        if (campaign != null) link.appendQueryParameter("c", campaign);
        if (channel != null) link.appendQueryParameter("af_channel", channel);
        for (Map.Entry<String, String> p : parameters.entrySet()) {
            link.appendQueryParameter(p.getKey(), p.getValue());
        }
        // The listener is answered synchronously, before generateLink returns, whereas the SDK
        // first requests a short link from its service and answers later.
        listener.onResponse(link.build().toString());
    }
}
