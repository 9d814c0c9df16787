/*
 * Banner details over RequestBase that carry only keywords: the ten leading arguments go straight
 * to RequestBase, and the response, size and test getters return fixed null or false values.
 */
package ads.banner;

import ads.core.AdResponse;
import ads.request.RequestBase;

import android.os.Bundle;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

public final class BannerAdRequestCopy extends RequestBase implements BannerAdDetails {

    public final List keywords;

    public BannerAdRequestCopy(String str, String str2, LinkedHashSet linkedHashSet, String str3, LinkedHashMap linkedHashMap, Bundle bundle, HashSet hashSet, HashSet hashSet2, LinkedHashMap linkedHashMap2, String str4, List list) {
        super(str, str2, linkedHashSet, str3, linkedHashMap, bundle, hashSet, hashSet2, linkedHashMap2, str4);
        this.keywords = list;
    }

    /**
     * Always null here, as is the size below, so callers reading these details must handle a
     * missing response and size.
     */
    @Override // ads.banner.BannerAdDetails
    public final AdResponse getAdResponse() {
        return null;
    }

    @Override // ads.banner.BannerAdDetails
    public final boolean isTest() {
        return false;
    }

    @Override // ads.banner.BannerAdDetails
    public final List getKeywords() {
        return this.keywords;
    }

    @Override // ads.banner.BannerAdDetails
    public final AdSize getAdSize() {
        return null;
    }
}
