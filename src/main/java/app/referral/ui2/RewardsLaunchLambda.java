/*
 * Coroutine body for the rewards screen. invoke creates a fresh copy holding the scope in L$0 and
 * runs it. invokeSuspend launches a single RewardsCollectLambda in that scope and returns Unit at
 * once, without waiting for the child to finish.
 */
package app.referral.ui2;

import coroutines.CoroutineLauncher;

import com.example.safevpn.ui.fragment.referral.ReferralRewardsFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

// Starts the rewards collector in the given scope.
public final class RewardsLaunchLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final ReferralRewardsFragment this$0;

    public RewardsLaunchLambda(ReferralRewardsFragment referralRewardsFragment, Continuation continuation) {
        super(2, continuation);
        this.this$0 = referralRewardsFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        RewardsLaunchLambda rewardsLaunchLambda = new RewardsLaunchLambda(this.this$0, continuation);
        // The scope is stored because invokeSuspend is handed only the previous result.
        rewardsLaunchLambda.L$0 = obj;
        return rewardsLaunchLambda;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((RewardsLaunchLambda) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineScope coroutineScope = (CoroutineScope) this.L$0;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed previous result is rethrown before the collector is launched.
        ResultKt.throwOnFailure(obj);
        CoroutineLauncher.launch(coroutineScope, null, null, new RewardsCollectLambda(this.this$0, null), 3);
        return Unit.INSTANCE;
    }
}
