/*
 * Read-only view of a banner request: its response, test flag, keywords and size.
 */
package ads.banner;

import ads.core.AdResponse;

import java.util.List;

public interface BannerAdDetails {
    AdResponse getAdResponse();

    boolean isTest();

    List getKeywords();

    AdSize getAdSize();
}
