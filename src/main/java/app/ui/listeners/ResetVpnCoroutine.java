/*
 * Coroutine lambda that asks MainActivity's main view model to refresh its remaining data and
 * completes with Unit without suspending; its first argument is ignored.
 */
package app.ui.listeners;

import com.example.safevpn.ui.activity.MainActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ResetVpnCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public ResetVpnCoroutine(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResetVpnCoroutine(this.activity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call creates a fresh instance tied to the given continuation and runs the body
        // immediately.
        return ((ResetVpnCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows any failure delivered as the resume value before touching the view model.
        ResultKt.throwOnFailure(obj);
        int i2 = MainActivity.DEFAULT_ZERO;
        this.activity.getMainViewModel().refreshRemainingData();
        return Unit.INSTANCE;
    }
}
