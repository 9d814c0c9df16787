/*
 * Two shared Function0 instances handed to showAd. clearAdReference sets rewardedAd to null and
 * clearHighFloorAdReference sets fallbackAd to null. Both return Unit.
 */
package app.ads2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClearAdReferenceTask implements Function0 {

    public final int kind;
    public static final ClearAdReferenceTask clearAdReference = new ClearAdReferenceTask(0);
    public static final ClearAdReferenceTask clearHighFloorAdReference = new ClearAdReferenceTask(1);

    public ClearAdReferenceTask(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // Any kind other than 0 clears fallbackAd.
        switch (this.kind) {
            case 0:
                RewardedAdManager.INSTANCE.setRewardedAd(null);
                return Unit.INSTANCE;
            default:
                RewardedAdManager.INSTANCE.setFallbackAd(null);
                return Unit.INSTANCE;
        }
    }
}
