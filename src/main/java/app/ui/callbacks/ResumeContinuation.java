/*
 * Continuation state for ServerListCollector.handleState: resuming it records the result and calls
 * handleState again, passing itself.
 */
package app.ui.callbacks;

import kotlin.jvm.internal.IntCompanionObject;

public final class ResumeContinuation extends Cb.c_2 {
    public int label;
    public Object result;
    public final ServerListCollector collector;

    public ResumeContinuation(ServerListCollector serverListCollector, Ab.e_2 continuation) {
        super(continuation);
        this.collector = serverListCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets only the highest bit of label and keeps its lower bits unchanged.
        this.label |= IntCompanionObject.MIN_VALUE;
        return this.collector.handleState(null, this);
    }
}
