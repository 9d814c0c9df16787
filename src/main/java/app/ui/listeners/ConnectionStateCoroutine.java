/*
 * Coroutine lambda that receives a ConnectionState as its first argument and applies it to
 * MainActivity: it passes the state to setCurrentDestination and then calls handleNavigationBack,
 * without suspending.
 */
package app.ui.listeners;

import app.ui.ConnectionState;

import com.example.safevpn.ui.activity.MainActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ConnectionStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public Object state;

    public ConnectionStateCoroutine(MainActivity mainActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ConnectionStateCoroutine connectionStateCoroutine = new ConnectionStateCoroutine(this.activity, continuation);
        // The value is stored on the new instance because invokeSuspend reads it from this field
        // rather than from its own parameter.
        connectionStateCoroutine.state = obj;
        return connectionStateCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A non-null first argument that is not a ConnectionState fails here with
        // ClassCastException.
        return ((ConnectionStateCoroutine) create((ConnectionState) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        this.activity.setCurrentDestination((ConnectionState) this.state);
        this.activity.handleNavigationBack();
        return Unit.INSTANCE;
    }
}
