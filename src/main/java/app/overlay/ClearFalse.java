/*
 * Coroutine body that ignores its input and reports false to the stored onResult callback when it
 * runs.
 */
package app.overlay;

import app.factory.MultiLambda;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ClearFalse extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MultiLambda onResult;

    public ClearFalse(MultiLambda onResult, Continuation continuation) {
        super(2, continuation);
        this.onResult = onResult;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The incoming value is dropped, and only the callback is carried into the new instance.
        return new ClearFalse(onResult, continuation);
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        return ((ClearFalse)create(value, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        // A failed resume rethrows here, so the callback is not called in that case.
        ResultKt.throwOnFailure(value);
        this.onResult.invoke(false);
        return Unit.INSTANCE;
    }
}
