/*
 * Coroutine body that ignores the scope it is launched in and calls the stored SwitchFunction with
 * false once per run.
 */
package app.overlay;

import app.chat.callback.SwitchFunction;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ReportFalseState extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SwitchFunction onResult;

    public ReportFalseState(SwitchFunction switchFunction, Continuation continuation) {
        super(2, continuation);
        this.onResult = switchFunction;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        // Only the callback is copied into the new instance; the scope argument is discarded.
        return new ReportFalseState(this.onResult, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ReportFalseState)this.create(coroutineScope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object intrinsics) {
        // Rethrows if resumed with a failure, which skips the callback.
        ResultKt.throwOnFailure(intrinsics);
        // The reported value is always false, whatever the coroutine was started with.
        this.onResult.invoke(false);
        return Unit.INSTANCE;
    }
}
