package app.ui.listeners;

import com.appsflyer.deeplink.DeepLinkResult;

// Maps each deep link status to its branch index in a status switch.
public abstract class DeepLinkStatusMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Statuses left out stay 0, which selects the default branch. A missing constant only
        // leaves its slot at 0.
        int[] statusMap = new int[DeepLinkResult.Status.values().length];
        try {
            statusMap[DeepLinkResult.Status.FOUND.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            statusMap[DeepLinkResult.Status.NOT_FOUND.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = statusMap;
    }
}
