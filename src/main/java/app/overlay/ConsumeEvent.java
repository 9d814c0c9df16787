/*
 * Coroutine body that publishes one speed-test result to the owning view model's servers state.
 * create stores the incoming value on a fresh instance, and invoke runs that instance straight
 * away.
 */
package app.overlay;

import app.speedtest2.result.SpeedTestResult;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ConsumeEvent extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the value passed to create; it is cast to SpeedTestResult when the body runs.
     */
    public Object event;

    public final SpeedTestViewModel owner;

    public ConsumeEvent(SpeedTestViewModel speedTestViewModel, Continuation continuation) {
        super(2, continuation);
        this.owner = speedTestViewModel;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        ConsumeEvent consumeEvent = new ConsumeEvent(this.owner, continuation);
        consumeEvent.event = object;
        return consumeEvent;
    }

    @Override
    public final Object invoke(Object speedTestResult, Object continuation) {
        return ((ConsumeEvent)this.create(speedTestResult, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        SpeedTestResult event;
        event = (SpeedTestResult)this.event;
        ResultKt.throwOnFailure(value);
        // One setValue call replaces whatever the flow held, without checking the current value
        // first.
        owner.getServersState().setValue(event);
        return Unit.INSTANCE;
    }
}
