/*
 * Coroutine body that calls the stored NavEntryLambda once with null and ignores the scope it is
 * launched with.
 */
package app.overlay;

import app.factory.NavEntryLambda;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class InvokeWithNull extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NavEntryLambda callback;

    public InvokeWithNull(NavEntryLambda navEntryLambda, Continuation continuation) {
        super(2, continuation);
        this.callback = navEntryLambda;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        // Only the callback is carried over, and the scope argument is not kept.
        return new InvokeWithNull(this.callback, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((InvokeWithNull)this.create(coroutineScope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object intrinsics) {
        // A failed resume rethrows here, before the callback runs.
        ResultKt.throwOnFailure(intrinsics);
        // Every run passes null as the single argument.
        this.callback.invoke(null);
        return Unit.INSTANCE;
    }
}
