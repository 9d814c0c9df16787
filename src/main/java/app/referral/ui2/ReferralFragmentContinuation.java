/*
 * Continuation used when ReferralFlowCollector.handleReferralCodeState suspends; it keeps the
 * fragment, one extra object and a label across the pause. On resume it stores the result, sets
 * the top bit of label and calls handleReferralCodeState again, passing null as the value and
 * itself as the continuation.
 */
package app.referral.ui2;

import com.example.safevpn.ui.fragment.referral.ReferralFragment;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReferralFragmentContinuation extends ContinuationImpl {
    public ReferralFragment L$0;
    public Object L$1;
    public int label;
    public Object result;
    public final ReferralFlowCollector this$0;

    public ReferralFragmentContinuation(ReferralFlowCollector referralFragmentCollector, Continuation continuation) {
        super(continuation);
        this.this$0 = referralFragmentCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.this$0.handleReferralCodeState(null, this);
    }
}
