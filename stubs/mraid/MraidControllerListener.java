// Stand-in for an ad SDK's MRAID controller listener: only the members this code calls.
package mraid;

import adcore.AdError;
import android.webkit.WebView;
import privacy.PrivacySheetParams;

public interface MraidControllerListener {
    boolean handleCustomClose(MraidController controller);
    void onPageLoaded(MraidController controller, String url, WebView webView, boolean useCustomClose);
    void onLoaded(MraidController controller);
    void onLoadFailed(MraidController controller, AdError error);
    void onShown(MraidController controller);
    void onShowFailed(MraidController controller, AdError error);
    void onExpired(MraidController controller, AdError error);
    void onClose(MraidController controller);
    void onIdle(MraidController controller);
    void onVisibilityChanged(MraidController controller, boolean visible);
    void onOrientationChanged(MraidController controller, MraidOrientationProperties properties);
    boolean expandView(MraidController controller, MraidWebView webView, MraidOrientationProperties properties, boolean useCustomClose);
    void openBrowser(MraidController controller, String url);
    void onPlayVideo(MraidController controller, String url);
    void onCalendarEvent(MraidController controller, String data);
    void onCalendarRequest(MraidController controller, String data);
    void onOpenPrivacySheet(MraidController controller, PrivacySheetParams params);
}
