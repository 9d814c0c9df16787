/*
 * Coroutine body that calls the stored NavEntryLambda once with the string captured at
 * construction, and ignores the scope it is launched with.
 */
package app.overlay;

import app.factory.NavEntryLambda;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class InvokeWithString extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NavEntryLambda callback;

    /**
     * Passed unchanged to the callback; create copies it into each new instance.
     */
    public final String argument;

    public InvokeWithString(NavEntryLambda navEntryLambda, String string, Continuation continuation) {
        super(2, continuation);
        this.callback = navEntryLambda;
        this.argument = string;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        return new InvokeWithString(this.callback, this.argument, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((InvokeWithString)this.create(coroutineScope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object intrinsics) {
        // Rethrows a failed resume before the callback runs.
        ResultKt.throwOnFailure(intrinsics);
        // Every run passes the same argument, because it is fixed when the lambda is built.
        this.callback.invoke(this.argument);
        return Unit.INSTANCE;
    }
}
