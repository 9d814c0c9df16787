/*
 * Coroutine body that sets up AppsFlyer deep-link handling for MainActivity: it fetches the SDK
 * singleton, builds a lazy ReferralViewModel lookup, sets the invite link template and subscribes
 * a DeepLinkHandler holding the activity and that lazy value. It never suspends, and any exception
 * during setup is caught so the coroutine still completes with Unit.
 */
package app.ui.listeners;

import androidx.lifecycle.ViewModelLazy;

import com.appsflyer.AppsFlyerLib;
import com.example.safevpn.ui.activity.MainActivity;

import app.overlay.ReferralViewModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;

public final class AppsFlyerInitCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public AppsFlyerInitCoroutine(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AppsFlyerInitCoroutine(this.activity, continuation);
    }

    /**
     * invoke goes through create, so each run gets a fresh instance bound to the given
     * continuation; the first argument is not used.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AppsFlyerInitCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure delivered as the resume value before any setup starts.
        ResultKt.throwOnFailure(obj);
        int i2 = MainActivity.DEFAULT_ZERO;
        MainActivity mainActivity = this.activity;
        try {
            AppsFlyerLib appsFlyerLib = AppsFlyerLib.getInstance();
            ActivityViewModelFactory activityViewModelFactory = new ActivityViewModelFactory(mainActivity);
            // The store comes from ViewModelStoreProvider mode 0 and the creation extras from mode
            // 1; ViewModelLazy resolves the view model only when its value is first read.
            ViewModelLazy viewModelLazy = new ViewModelLazy(Reflection.getOrCreateKotlinClass(ReferralViewModel.class), new ViewModelStoreProvider(mainActivity, 0), activityViewModelFactory, new ViewModelStoreProvider(mainActivity, 1));
            appsFlyerLib.setAppInviteOneLink("ONELINK_TEMPLATE_ID");
            appsFlyerLib.subscribeForDeepLink(new DeepLinkHandler(mainActivity, viewModelLazy));
            return Unit.INSTANCE;
        } catch (Exception e) {
            // Deep link setup failures are ignored.
            return Unit.INSTANCE;
        }
    }
}
