/*
 * Banner event callback type that joins the listener base and callback interfaces and adds nothing
 * of its own.
 */
package ads.banner;

import ads.core.AdCallback;
import ads.core.AdListenerBase;

public interface BannerAdEventCallback extends AdListenerBase, AdCallback {
}
