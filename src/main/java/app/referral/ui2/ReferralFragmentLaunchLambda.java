/*
 * Coroutine body for the referral fragment. invoke builds a fresh copy through create, storing the
 * scope in L$0, and runs it. invokeSuspend then launches ReferralCollectLambda,
 * ReferralFlowCollectLambda and ReferralEventCollectLambda as siblings and returns Unit without
 * suspending or waiting for them.
 */
package app.referral.ui2;

import coroutines.CoroutineLauncher;

import com.example.safevpn.ui.fragment.referral.ReferralFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

// Starts the fragment's three collectors in the given scope.
public final class ReferralFragmentLaunchLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final ReferralFragment this$0;

    public ReferralFragmentLaunchLambda(ReferralFragment referralFragment, Continuation continuation) {
        super(2, continuation);
        this.this$0 = referralFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ReferralFragmentLaunchLambda referralFragmentLaunchLambda = new ReferralFragmentLaunchLambda(this.this$0,
                continuation);
        // The scope is kept in L$0 because invokeSuspend receives only the previous result, not
        // the scope.
        referralFragmentLaunchLambda.L$0 = obj;
        return referralFragmentLaunchLambda;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ReferralFragmentLaunchLambda) create((CoroutineScope) obj, (Continuation) continuation))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineScope coroutineScope = (CoroutineScope) this.L$0;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed previous result is rethrown before any collector is launched.
        ResultKt.throwOnFailure(obj);
        // All three launches pass the same arguments apart from the lambda, so they differ only in
        // launch order.
        CoroutineLauncher.launch(coroutineScope, null, null, new ReferralCollectLambda(this.this$0, null), 3);
        CoroutineLauncher.launch(coroutineScope, null, null, new ReferralFlowCollectLambda(this.this$0, null), 3);
        CoroutineLauncher.launch(coroutineScope, null, null, new ReferralEventCollectLambda(this.this$0, null), 3);
        return Unit.INSTANCE;
    }
}
