/*
 * Coroutine body that, once started in a scope, launches two child coroutines in that same scope,
 * one for each connection-state collector, and gives each the success fragment. The framework
 * calls invoke with a scope and a continuation. invoke builds a fresh copy through create, which
 * records the scope, and then runs invokeSuspend with Unit.
 */
package app.ui.callbacks;

import com.example.safevpn.ui.fragment.ConnectionSuccessFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import coroutines.CoroutineLauncher;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ConnectionSuccessLambda extends SuspendLambda implements Function2 {
    /**
     * Scope recorded by create. invokeSuspend reads it as the parent for both launches, so it must
     * be set before invokeSuspend runs.
     */
    public Object scope;
    public final ConnectionSuccessFragment fragment;

    public ConnectionSuccessLambda(ConnectionSuccessFragment connectionSuccessFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = connectionSuccessFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ConnectionSuccessLambda connectionSuccessLambda = new ConnectionSuccessLambda(this.fragment, continuation);
        connectionSuccessLambda.scope = obj;
        return connectionSuccessLambda;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((ConnectionSuccessLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        // Rethrows if the coroutine was resumed with a failure, before any child is launched.
        ResultKt.throwOnFailure(obj);
        CoroutineLauncher.launch(coroutineScope, null, null, new ConnectionStateCollector(this.fragment, null), 3);
        CoroutineLauncher.launch(coroutineScope, null, null, new ConnectionStateCollector2(this.fragment, null), 3);
        return Unit.INSTANCE;
    }
}
