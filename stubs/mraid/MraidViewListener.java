// Stand-in for an ad SDK's MRAID view listener: only the members this code calls.
package mraid;

import adcore.AdError;
import mraidutil.ActionCallback;
import privacy.PrivacySheetParams;

public interface MraidViewListener {
    void onLoaded(MraidView view);
    void onLoadFailed(AdError error);
    void onShown();
    void onShowFailed(AdError error);
    void onExpired(AdError error);
    void onClose();
    void onPlayVideo(String url);
    void openBrowser(MraidView view, String url, ActionCallback callback);
    void onCalendarEvent(MraidView view, String data, ActionCallback callback);
    void onCalendarRequest(MraidView view, String data, ActionCallback callback);
    void onOpenPrivacySheet(MraidView view, PrivacySheetParams params);
}
