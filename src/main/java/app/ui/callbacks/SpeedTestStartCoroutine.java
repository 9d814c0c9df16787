package app.ui.callbacks;

import com.example.safevpn.ui.fragment.SpeedTestFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SpeedTestStartCoroutine extends Cb.i_2 implements Function2<Vb.F_2, Ab.e_2, Object> {
    public Object scope;
    public final SpeedTestFragment fragment;

    public SpeedTestStartCoroutine(SpeedTestFragment speedTestFragment, Ab.e_2 continuation) {
        super(2, continuation);
        this.fragment = speedTestFragment;
    }

    @Override
    public final Ab.e_2 create(Object obj, Ab.e_2 continuation) {
        SpeedTestFragment speedTestFragment = this.fragment;
        SpeedTestStartCoroutine continuation2 = new SpeedTestStartCoroutine(speedTestFragment, continuation);
        // invokeSuspend casts scope back, so only instances built through create have it set; one
        // made by the constructor alone would have a null scope.
        continuation2.scope = obj;
        return continuation2;
    }

    @Override
    public final Object invoke(Vb.F_2 coroutineScope, Ab.e_2 continuation) {
        return ((SpeedTestStartCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Vb.F_2 coroutineScope = (Vb.F_2) this.scope;
        Bb.a_2 coroutineSingletons = Bb.a_2.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        SpeedTestFragment speedTestFragment = this.fragment;
        // All four children share the scope captured in create and are started in this order.
        // invokeSuspend then returns Unit without suspending itself.
        Vb.I_2.z(coroutineScope, null, null, new SpeedTestLifecycleCollector(speedTestFragment, null), 3);
        Vb.I_2.z(coroutineScope, null, null, new SpeedTestLifecycleJob(speedTestFragment, null), 3);
        Vb.I_2.z(coroutineScope, null, null, new SpeedTestObserverCoroutine(speedTestFragment, null), 3);
        Vb.I_2.z(coroutineScope, null, null, new SpeedTestLifecycleCoroutine(speedTestFragment, null), 3);
        return Unit.INSTANCE;
    }
}
