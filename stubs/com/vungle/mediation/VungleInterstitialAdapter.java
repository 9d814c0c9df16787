// Stand-in for the Vungle mediation adapter's interstitial adapter: only the members this code calls.
package com.vungle.mediation;

import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;

public final class VungleInterstitialAdapter implements MediationInterstitialAdapter {
    public MediationInterstitialListener listener;

    /** The adapter's mediation listener, or null when none was given. */
    public static MediationInterstitialListener i(VungleInterstitialAdapter adapter) {
        return adapter.listener;
    }
}
