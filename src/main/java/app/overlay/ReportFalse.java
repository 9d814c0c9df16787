/*
 * Coroutine body that discards its argument and passes false to the stored onResult callback each
 * time it runs.
 */
package app.overlay;

import app.factory.MultiLambda;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ReportFalse extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MultiLambda onResult;

    public ReportFalse(MultiLambda onResult, Continuation continuation) {
        super(2, continuation);
        this.onResult = onResult;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The value is not kept, and the new instance carries only the callback.
        return new ReportFalse(onResult, continuation);
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        return ((ReportFalse)create(value, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        // A failure result rethrows here, so false is never reported after a failed resume.
        ResultKt.throwOnFailure(value);
        this.onResult.invoke(false);
        return Unit.INSTANCE;
    }
}
