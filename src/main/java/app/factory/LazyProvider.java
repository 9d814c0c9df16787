package app.factory;

import app.ads2.RewardedAdManager;

import android.util.Log;

import androidx.lifecycle.SavedStateViewModelFactory;

import com.example.safevpn.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.network.NetworkChecks;

/**
 * Lazy initializer whose kind, fixed at construction, picks what invoke returns. Kinds without
 * their own case run the default branch, so an unused number still returns Unit.
 * The kinds copied from library internals were removed and now run the default branch: 1 and 2
 * (view-model factory builders), 13, 14 (lazy dispatcher holders), 15, 16 (hidden SQLite
 * session methods), 17 and 28 (binder transaction ids).
 */
public final class LazyProvider implements Function0 {
    public final int kind;

    public LazyProvider(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new SavedStateViewModelFactory();
            case 3:
                return Unit.INSTANCE;
            case 4:
                Log.d("rewarded_ad_log", "loadAndShowRewardedHighFloorAd: loading dialog dismissed");
                RewardedAdManager.INSTANCE.cancelSecondaryTimeout();
                RewardedAdManager.INSTANCE.setSecondaryTimerActive(false);
                RewardedAdManager.INSTANCE.setEnabled(false);
                RewardedAdManager.INSTANCE.clearAdState();
                return Unit.INSTANCE;
            case 5:
                return Unit.INSTANCE;
            case 6:
                // Dismissing the loading dialog cancels the timeout first and then resets the flag
                // and ad state. Kind 4 does the same for the secondary timer and also turns the
                // secondary path off.
                Log.d("rewarded_ad_log", "loadAndShowRewardedAd: loading dialog dismissed");
                RewardedAdManager.INSTANCE.cancelTimeout();
                RewardedAdManager.INSTANCE.setAdRequested(false);
                RewardedAdManager.INSTANCE.clearAdState();
                return Unit.INSTANCE;
            case 7:
                return Unit.INSTANCE;
            case 8:
                RewardedAdManager.INSTANCE.setRewardedAd(null);
                return Unit.INSTANCE;
            case 9:
                RewardedAdManager.INSTANCE.setFallbackAd(null);
                return Unit.INSTANCE;
            case 10:
                // A new executor is built on every call, so this kind should be invoked once and
                // its result kept.
                return Executors.newSingleThreadExecutor();
            case 11:
                return Unit.INSTANCE;
            case 12:
                return Unit.INSTANCE;
            case 18:
                return Boolean.TRUE;
            case 19:
                // Taken when invoked, not when the provider is built.
                return System.currentTimeMillis();
            case 20:
                return Unit.INSTANCE;
            case 21:
                return Unit.INSTANCE;
            case 22:
                // Each of kinds 22 to 27 returns a new empty list, so results are never shared.
                return new ArrayList();
            case 23:
                return new ArrayList();
            case 24:
                return new ArrayList();
            case 25:
                return new ArrayList();
            case 26:
                return new ArrayList();
            case 27:
                return new ArrayList();
            default:
                // The values are unused; the reads only load the classes.
                int i = MainActivity.initMarker;
                kotlin.Lazy settingsStore = NetworkChecks.settingsStoreLazy;
                return Unit.INSTANCE;
        }
    }
}
