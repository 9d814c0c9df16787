/*
 * Banner ad request that passes the nine shared request arguments unchanged to AdRequest. It keeps
 * the banner size, keywords, preloaded response and test flag in final fields, and the
 * BannerAdDetails getters return them as stored.
 */
package ads.banner;

import ads.core.AdRequest;
import ads.core.AdResponse;

import android.os.Bundle;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public final class BannerAdRequest extends AdRequest implements BannerAdDetails {

    public final AdSize adSize;

    public final AdResponse adResponse;

    public final List keywords;
    public final boolean isTest;

    /**
     * The first nine arguments go to the superclass in the same order; the last four are stored as
     * given, so a null adSize or keywords list stays null.
     */
    public BannerAdRequest(String str, LinkedHashSet linkedHashSet, String str2, LinkedHashMap linkedHashMap, Bundle bundle, HashSet hashSet, HashSet hashSet2, Map map, String str3, AdSize adSize, List keywords, AdResponse adResponse, boolean isTest) {
        super(str, linkedHashSet, str2, linkedHashMap, bundle, hashSet, hashSet2, map, str3);
        this.adSize = adSize;
        this.keywords = keywords;
        this.adResponse = adResponse;
        this.isTest = isTest;
    }

    @Override // ads.banner.BannerAdDetails
    public final AdResponse getAdResponse() {
        return this.adResponse;
    }

    @Override // ads.banner.BannerAdDetails
    public final boolean isTest() {
        return this.isTest;
    }

    @Override // ads.banner.BannerAdDetails
    public final List getKeywords() {
        return this.keywords;
    }

    @Override // ads.banner.BannerAdDetails
    public final AdSize getAdSize() {
        return this.adSize;
    }
}
