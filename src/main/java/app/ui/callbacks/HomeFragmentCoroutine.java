/*
 * Coroutine body for HomeFragment that hands three child bodies to Vb.I_2.z in the scope passed to
 * invoke, then returns Unit. create copies the fragment and view into a new instance and stores
 * the scope there. invoke runs that copy's invokeSuspend, which reads the scope back from the
 * field.
 */
package app.ui.callbacks;

import android.view.View;

import com.example.safevpn.ui.fragment.HomeFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class HomeFragmentCoroutine extends Cb.i_2 implements Function2<Vb.F_2, Ab.e_2, Object> {
    /**
     * Filled in by create; invokeSuspend casts it to Vb.F_2.
     */
    public Object scope;
    public final View view;
    public final HomeFragment fragment;

    public HomeFragmentCoroutine(HomeFragment homeFragment, View view, Ab.e_2 continuation) {
        super(2, continuation);
        this.fragment = homeFragment;
        this.view = view;
    }

    @Override
    public final Ab.e_2 create(Object obj, Ab.e_2 continuation) {
        HomeFragment homeFragment = this.fragment;
        View view = this.view;
        HomeFragmentCoroutine continuation2 = new HomeFragmentCoroutine(homeFragment, view, continuation);
        continuation2.scope = obj;
        return continuation2;
    }

    @Override
    public final Object invoke(Vb.F_2 coroutineScope, Ab.e_2 continuation) {
        return ((HomeFragmentCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Vb.F_2 coroutineScope = (Vb.F_2) this.scope;
        Bb.a_2 coroutineSingletons = Bb.a_2.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        View view = this.view;
        HomeFragment homeFragment = this.fragment;
        // Only the first child receives the view. The three bodies are passed on in the order of
        // these calls.
        Vb.I_2.z(coroutineScope, null, null, new HomeViewCollectorCoroutine(homeFragment, view, null), 3);
        Vb.I_2.z(coroutineScope, null, null, new HomeFlowCollectorCoroutine(homeFragment, null), 3);
        Vb.I_2.z(coroutineScope, null, null, new HomeRewardCollectorCoroutine(homeFragment, null), 3);
        return Unit.INSTANCE;
    }
}
