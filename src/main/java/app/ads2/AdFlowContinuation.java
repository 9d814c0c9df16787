/*
 * Continuation that, when resumed, stores the resumed value in result and calls
 * SdkInitManager.initAppOpenAds again with itself, so that suspended call continues from label.
 */
package app.ads2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AdFlowContinuation extends ContinuationImpl {
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this continuation as being resumed.
        this.label |= Integer.MIN_VALUE;
        boolean initialized = SdkInitManager.INSTANCE.getSdkInitialized();
        return SdkInitManager.INSTANCE.initAppOpenAds(null, null, this);
    }

    public AdFlowContinuation(Continuation continuation2) {
        super(continuation2);
    }
}
