package app.factory;

import app.ads2.RewardedAdManager;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;
import android.util.Log;

import androidx.lifecycle.SavedStateViewModelFactory;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder;

import com.example.safevpn.ui.activity.MainActivity;

import app.viewmodel.SavedStateViewModelFactoryProvider;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.Executors;

import app.dispatch.AppDispatchers;
import app.dispatch.DispatcherHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import app.helper.ActivityHelper;

import app.sqlite.HiddenApiMethodHolder;

import app.lazy.LazyValue;
import app.lazy.LazyValue2;

import app.binder.BinderTransactionHolder;

import app.network.NetworkChecks;

/**
 * Lazy initializer whose kind, fixed at construction, picks what invoke returns. Kinds without
 * their own case run the default branch, so an unused number still returns Unit.
 */
public final class LazyProvider implements Function0 {
    public final int kind;

    public LazyProvider(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Method method = null;
        switch (this.kind) {
            case 0:
                return new SavedStateViewModelFactory();
            case 1:
                InitializerViewModelFactoryBuilder initializerViewModelFactoryBuilder = new InitializerViewModelFactoryBuilder();
                InitializerFunction initializer = new InitializerFunction(0);
                initializerViewModelFactoryBuilder.addInitializer(Reflection.getOrCreateKotlinClass(SavedStateViewModel.class), initializer);
                return initializerViewModelFactoryBuilder.build();
            case 2:
                return new SavedStateViewModelFactoryProvider();
            case 3:
                return Unit.INSTANCE;
            case 4:
                Log.d("rewarded_ad_log", "loadAndShowRewardedHighFloorAd: loading dialog dismissed");
                RewardedAdManager.cancelSecondaryTimeout();
                RewardedAdManager.secondaryTimerActive = false;
                RewardedAdManager.secondaryEnabled = false;
                RewardedAdManager.clearAdState();
                return Unit.INSTANCE;
            case 5:
                return Unit.INSTANCE;
            case 6:
                // Dismissing the loading dialog cancels the timeout first and then resets the flag
                // and ad state. Kind 4 does the same for the secondary timer and also turns the
                // secondary path off.
                Log.d("rewarded_ad_log", "loadAndShowRewardedAd: loading dialog dismissed");
                RewardedAdManager.cancelTimeout();
                RewardedAdManager.timerActive = false;
                RewardedAdManager.clearAdState();
                return Unit.INSTANCE;
            case 7:
                return Unit.INSTANCE;
            case 8:
                RewardedAdManager.rewardedAd = null;
                return Unit.INSTANCE;
            case 9:
                RewardedAdManager.fallbackAd = null;
                return Unit.INSTANCE;
            case 10:
                // A new executor is built on every call, so this kind should be invoked once and
                // its result kept.
                return Executors.newSingleThreadExecutor();
            case 11:
                return Unit.INSTANCE;
            case 12:
                return Unit.INSTANCE;
            case 13:
                return ActivityHelper.lazyOf(new InitializerFunction(5));
            case 14:
                return new DispatcherHolder(AppDispatchers.instance, 0);
            case 15:
                try {
                    // Looked up reflectively because the method is not public. Any failure,
                    // including a missing method, yields null, so callers must handle a null
                    // Method.
                    Method declaredMethod = SQLiteDatabase.class.getDeclaredMethod("getThreadSession", new Class[0]);
                    declaredMethod.setAccessible(true);
                    method = declaredMethod;
                    return method;
                } catch (Throwable unused) {
                    return method;
                }
            case 16:
                try {
                    // Reads the Method that kind 15 produces through the shared holder. Its return
                    // type is the class searched for beginTransaction.
                    Method beginTransactionMethod = (Method) ((LazyValue2) HiddenApiMethodHolder.threadSessionMethod).getValue();
                    if (beginTransactionMethod != null) {
                        Class kSessionClass = beginTransactionMethod.getReturnType();
                        if (kSessionClass != null) {
                            // The parameters must match exactly: (int, SQLiteTransactionListener,
                            // int, CancellationSignal). A mismatch throws, and the catch turns it
                            // into null.
                            method = kSessionClass.getDeclaredMethod("beginTransaction", new Class[]{Integer.TYPE, SQLiteTransactionListener.class, Integer.TYPE, CancellationSignal.class});
                        }
                    }
                    return method;
                } catch (Throwable unused2) {
                    return method;
                }
            case 17:
                return ViewModelLazy.a();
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
            case 28:
                // getClass throws NullPointerException if instance is still null, before the
                // generator is used.
                BinderTransactionHolder.instance.getClass();
                // nextInt(2147418112) gives 0 to 2147418111. Adding 65536 gives 65536 to
                // 2147483647, which never overflows and never falls below 65536.
                return Integer.valueOf(BinderTransactionHolder.generator.nextInt(2147418112) + 65536);
            default:
                // The values are unused; the reads only load the classes.
                int i = MainActivity.initMarker;
                LazyValue settingsStore = NetworkChecks.settingsStoreLazy;
                return Unit.INSTANCE;
        }
    }
}
