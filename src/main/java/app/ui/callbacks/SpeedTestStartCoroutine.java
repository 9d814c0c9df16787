/*
 * Starts SpeedTestFragment's four observer jobs as children of the scope passed to invoke. Unlike
 * the other bodies here, it implements Function2 directly and has no create step, so each invoke
 * uses the scope argument as given and keeps no per-call state. Each child is built from the
 * fragment alone.
 */
package app.ui.callbacks;

import com.example.safevpn.ui.fragment.SpeedTestFragment;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class SpeedTestStartCoroutine implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final SpeedTestFragment fragment;

    /**
     * Only the fragment is kept, so one instance can be invoked again and again, and each call
     * launches a new set of four jobs.
     */
    public SpeedTestStartCoroutine(SpeedTestFragment speedTestFragment, Continuation<?> continuation) {
        this.fragment = speedTestFragment;
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        SpeedTestFragment speedTestFragment = this.fragment;
        // All four children share the launching scope and are started in this order. invoke
        // then returns Unit without suspending itself.
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SpeedTestLifecycleCollector(speedTestFragment));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SpeedTestLifecycleJob(speedTestFragment));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SpeedTestObserverCoroutine(speedTestFragment));
        BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SpeedTestLifecycleCoroutine(speedTestFragment));
        return Unit.INSTANCE;
    }
}
