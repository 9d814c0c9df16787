/*
 * Coroutine body that, on each run, asks the VPN connection view model to refresh its remaining
 * data and then to start its state observer.
 */
package app.overlay;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class RefreshServers extends SuspendLambda implements Function2<Object, Object, Object> {

    public final VpnConnectionViewModel viewModel;

    public RefreshServers(VpnConnectionViewModel VpnConnectionViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = VpnConnectionViewModel;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        // The scope argument is dropped, and the new instance keeps only the view model.
        return new RefreshServers(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((RefreshServers)this.create(coroutineScope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object intrinsics) {
        // A failed resume rethrows here, so neither call runs.
        ResultKt.throwOnFailure(intrinsics);
        VpnConnectionViewModel VpnConnectionViewModel = this.viewModel;
        // The two calls run one after the other in this order, with nothing between them.
        VpnConnectionViewModel.refreshRemainingData();
        VpnConnectionViewModel.launchStateObserver();
        return Unit.INSTANCE;
    }
}
