/*
 * Coroutine body that ignores its argument and passes true to the stored onResult callback each
 * time it runs.
 */
package app.overlay;

import app.factory.MultiLambda;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ReportTrue extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MultiLambda onResult;

    public ReportTrue(MultiLambda onResult, Continuation continuation) {
        super(2, continuation);
        this.onResult = onResult;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The incoming value is dropped, and the new instance carries only the callback.
        return new ReportTrue(onResult, continuation);
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        return ((ReportTrue)create(value, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        // A failed resume rethrows here, so true is not reported in that case.
        ResultKt.throwOnFailure(value);
        this.onResult.invoke(true);
        return Unit.INSTANCE;
    }
}
