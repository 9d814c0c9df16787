package app.ads2;

import app.continuation.Continuation2;
import app.coroutine.ContinuationCallback;

public final class AdFlowContinuation extends ContinuationCallback {
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label marks a resumed call. result holds the value passed back in.
        this.label |= Integer.MIN_VALUE;
        boolean initialized = SdkInitManager.sdkInitialized;
        return SdkInitManager.initAppOpenAds(null, null, this);
    }

    public AdFlowContinuation(Continuation2 continuation2) {
        super(continuation2);
    }
}
