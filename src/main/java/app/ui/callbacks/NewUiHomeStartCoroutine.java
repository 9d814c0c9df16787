package app.ui.callbacks;

import com.example.safevpn.ui.fragment.NewUiHomeFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class NewUiHomeStartCoroutine extends Cb.i_2 implements Function2<Vb.F_2, Ab.e_2, Object> {
    public Object scope;
    public final NewUiHomeFragment fragment;

    public NewUiHomeStartCoroutine(NewUiHomeFragment newUiHomeFragment, Ab.e_2 continuation) {
        super(2, continuation);
        this.fragment = newUiHomeFragment;
    }

    @Override
    public final Ab.e_2 create(Object obj, Ab.e_2 continuation) {
        NewUiHomeFragment newUiHomeFragment = this.fragment;
        NewUiHomeStartCoroutine continuation2 = new NewUiHomeStartCoroutine(newUiHomeFragment, continuation);
        // invokeSuspend reads scope back, so only instances built through create have it set.
        continuation2.scope = obj;
        return continuation2;
    }

    @Override
    public final Object invoke(Vb.F_2 coroutineScope, Ab.e_2 continuation) {
        return ((NewUiHomeStartCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Vb.F_2 coroutineScope = (Vb.F_2) this.scope;
        Bb.a_2 coroutineSingletons = Bb.a_2.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        NewUiHomeFragment newUiHomeFragment = this.fragment;
        // All three children share the scope and start in this order. Unit is then returned
        // without suspending.
        Vb.I_2.z(coroutineScope, null, null, new NewUiHomeStateCollector(newUiHomeFragment, null), 3);
        Vb.I_2.z(coroutineScope, null, null, new NewUiHomeFlowCollector(newUiHomeFragment, null), 3);
        Vb.I_2.z(coroutineScope, null, null, new NewUiStateCollector(newUiHomeFragment, null), 3);
        return Unit.INSTANCE;
    }
}
