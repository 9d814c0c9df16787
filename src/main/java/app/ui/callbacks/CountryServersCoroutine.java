package app.ui.callbacks;

import com.example.safevpn.ui.fragment.CountryServersFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CountryServersCoroutine extends Cb.i_2 implements Function2<Vb.F_2, Ab.e_2, Object> {
    public Object scope;
    public final CountryServersFragment fragment;

    public CountryServersCoroutine(CountryServersFragment countryServersFragment, Ab.e_2 continuation) {
        super(2, continuation);
        this.fragment = countryServersFragment;
    }

    @Override
    public final Ab.e_2 create(Object obj, Ab.e_2 continuation) {
        CountryServersFragment countryServersFragment = this.fragment;
        CountryServersCoroutine continuation2 = new CountryServersCoroutine(countryServersFragment, continuation);
        // invokeSuspend reads scope back, so an instance made by the constructor alone, not
        // through create, would have a null scope.
        continuation2.scope = obj;
        return continuation2;
    }

    @Override
    public final Object invoke(Vb.F_2 coroutineScope, Ab.e_2 continuation) {
        return ((CountryServersCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Vb.F_2 coroutineScope = (Vb.F_2) this.scope;
        Bb.a_2 coroutineSingletons = Bb.a_2.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CountryServersFragment countryServersFragment = this.fragment;
        // Both children share the same scope and start in this order. Unit is then returned
        // without suspending.
        Vb.I_2.z(coroutineScope, null, null, new SessionTimeListener(countryServersFragment, null), 3);
        Vb.I_2.z(coroutineScope, null, null, new CountryServersLifecycleCoroutine(countryServersFragment, null), 3);
        return Unit.INSTANCE;
    }
}
