/*
 * Coroutine body that writes one ping result into the owning view model's ping state flow. create
 * attaches the incoming value to a fresh instance, and invoke runs that instance immediately.
 */
package app.overlay;

import app.speedtest2.result.PingResult;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ServerSelection extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The value passed to create; it is read as a PingResult when the body runs.
     */
    public Object value;

    public final SpeedTestViewModel owner;

    public ServerSelection(SpeedTestViewModel speedTestViewModel, Continuation continuation) {
        super(2, continuation);
        this.owner = speedTestViewModel;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        ServerSelection selection = new ServerSelection(this.owner, continuation);
        selection.value = object;
        return selection;
    }

    @Override
    public final Object invoke(Object pingResult, Object continuation) {
        return ((ServerSelection)this.create(pingResult, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        PingResult pingResult = (PingResult)this.value;
        // Rethrows a failed resume before the flow is touched.
        ResultKt.throwOnFailure(value);
        SpeedTestViewModel owner = this.owner;
        MutableStateFlow mutableStateFlow;
        Object current;
        // retry until the new ping result replaces the current value atomically
        do {
            // The flow is fetched again on each pass, and the loop ends only when compareAndSet
            // finds the value it just read, so the ping result becomes the flow's latest value.
            mutableStateFlow = owner.getPingState();
            current = mutableStateFlow.getValue();
        } while (!mutableStateFlow.compareAndSet(current, pingResult));
        return Unit.INSTANCE;
    }
}
