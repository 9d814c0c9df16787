/*
 * Coroutine body for NewUiHomeFragment that starts three collectors as children of the scope it is
 * invoked in and returns Unit at once. It follows the same create-then-invokeSuspend path as the
 * other bodies here: create stores the invoking scope in a fresh instance, and invokeSuspend casts
 * it back before launching. Unlike NewUiHomeCoroutine, it launches NewUiHomeStateCollector and
 * NewUiHomeFlowCollector before NewUiStateCollector.
 */
package app.ui.callbacks;

import com.example.safevpn.ui.fragment.NewUiHomeFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class NewUiHomeStartCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the scope passed to invoke; written only by create.
     */
    public Object scope;
    public final NewUiHomeFragment fragment;

    public NewUiHomeStartCoroutine(NewUiHomeFragment newUiHomeFragment, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.fragment = newUiHomeFragment;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        NewUiHomeFragment newUiHomeFragment = this.fragment;
        NewUiHomeStartCoroutine continuation2 = new NewUiHomeStartCoroutine(newUiHomeFragment, continuation);
        continuation2.scope = obj;
        return continuation2;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // A second argument that is not a Continuation fails here with ClassCastException, and a
        // first argument that is not a CoroutineScope fails in invokeSuspend.
        return ((NewUiHomeStartCoroutine) create(coroutineScope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scope;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        NewUiHomeFragment newUiHomeFragment = this.fragment;
        // EmptyCoroutineContext keeps the scope's own context for each child.
        kotlinx.coroutines.BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (Function2) new NewUiHomeStateCollector(newUiHomeFragment, null));
        kotlinx.coroutines.BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (Function2) new NewUiHomeFlowCollector(newUiHomeFragment, null));
        kotlinx.coroutines.BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (Function2) new NewUiStateCollector(newUiHomeFragment, null));
        return Unit.INSTANCE;
    }
}
