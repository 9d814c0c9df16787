/*
 * Coroutine body that stamps the send time of the servers request into ServerApiProvider.startTime
 * and, when its context is a MainActivity, logs an analytics event there. create builds a fresh
 * instance with the same context, and invoke runs that copy's invokeSuspend with Unit.
 */
package app.request;

import android.content.Context;

import com.example.safevpn.ui.activity.MainActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ServersRequestSender extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    
    public ServersRequestSender(Context context, Continuation continuation) {
        // Arity 2 matches the scope and continuation arguments of invoke.
        super(2, continuation);
        this.context = context;
    }
    
    @Override
    public final Continuation create(Object value, Continuation<?> continuation) {
        return new ServersRequestSender(this.context, continuation);
    }
    
    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ServersRequestSender) create((CoroutineScope) scope, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }
    
    // Records when the servers request was sent and logs the matching event.
    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any state is touched.
        ResultKt.throwOnFailure(result);
        ServersApi api = ServerApiProvider.api;
        // Shared static timestamp, set on every run whether or not the event is logged.
        ServerApiProvider.startTime = System.currentTimeMillis();
        Context context = this.context;
        MainActivity homeActivity = null;
        if (context instanceof MainActivity) {
            homeActivity = (MainActivity) context;
        }
        if (homeActivity != null) {
            homeActivity.logAnalyticsEvent("servers_api_request_send");
            return Unit.INSTANCE;
        }
        // Any other context skips logging and returns null instead of Unit.
        return null;
    }
}
