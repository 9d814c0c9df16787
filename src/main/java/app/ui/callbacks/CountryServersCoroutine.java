/*
 * Coroutine body for CountryServersFragment that starts two child coroutines in the scope it is
 * invoked in and then returns at once. invoke calls create, which copies the fragment and stores
 * the receiving scope in the new instance's scope field, then runs that copy's invokeSuspend.
 * invokeSuspend reads scope back, so it must run on an instance produced by create, where that
 * field has been filled.
 */
package app.ui.callbacks;

import com.example.safevpn.ui.fragment.CountryServersFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CountryServersCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation, Object> {
    /**
     * Set only by create; holds the CoroutineScope that the children are launched into.
     */
    public Object scope;
    public final CountryServersFragment fragment;

    public CountryServersCoroutine(CountryServersFragment countryServersFragment, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.fragment = countryServersFragment;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        CountryServersFragment countryServersFragment = this.fragment;
        CountryServersCoroutine continuation2 = new CountryServersCoroutine(countryServersFragment, continuation);
        continuation2.scope = obj;
        return continuation2;
    }

    @Override
    public final Object invoke(kotlinx.coroutines.CoroutineScope coroutineScope, kotlin.coroutines.Continuation continuation) {
        return ((CountryServersCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scope;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value is a failed Result, before any child is launched.
        ResultKt.throwOnFailure(obj);
        CountryServersFragment countryServersFragment = this.fragment;
        // EmptyCoroutineContext adds nothing, so both children run in the scope's own context, and
        // DEFAULT schedules each one at once; the session-time child is launched before the
        // lifecycle child.
        kotlinx.coroutines.BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SessionTimeListener(countryServersFragment, null));
        kotlinx.coroutines.BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new CountryServersLifecycleCoroutine(countryServersFragment, null));
        return Unit.INSTANCE;
    }
}
